// Stand-in for the Netless whiteboard SDK's ViewMode (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public enum ViewMode {
    Broadcaster, Freedom, Follower
}
