// Stand-in for the Netless whiteboard SDK's RoomPhase (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public enum RoomPhase {
    connected, disconnected
}
