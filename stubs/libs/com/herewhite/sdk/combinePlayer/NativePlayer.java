// Stand-in for the Netless whiteboard SDK's NativePlayer: the app's audio/video player that a PlayerSyncManager drives with the whiteboard replay.
package com.herewhite.sdk.combinePlayer;

public interface NativePlayer {
    enum NativePlayerPhase {
        Pause, Playing, Buffering
    }

    void play();

    void pause();
}
