// Stand-in for the Netless whiteboard SDK's PlayerPhase (com.herewhite.sdk is not served here).
package com.herewhite.sdk.domain;

public enum PlayerPhase {
    waitingFirstFrame, playing, pause, buffering, ended
}
