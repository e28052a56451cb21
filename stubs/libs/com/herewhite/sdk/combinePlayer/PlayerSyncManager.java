// Stand-in for the Netless whiteboard SDK's PlayerSyncManager: plays, pauses and seeks the whiteboard Player and the NativePlayer together, holding one back while the other buffers.
package com.herewhite.sdk.combinePlayer;

import com.herewhite.sdk.Player;
import com.herewhite.sdk.domain.PlayerPhase;

import java.util.concurrent.TimeUnit;

public class PlayerSyncManager {
    public interface Callbacks {
        void startBuffering();

        void endBuffering();
    }

    private final NativePlayer nativePlayer;
    private final Callbacks callbacks;
    private Player whitePlayer;
    /** Whether the user wants playback; buffering of either side only holds the other back. */
    private boolean playing;
    private boolean nativeBuffering;
    private boolean whiteBuffering;
    private boolean buffering;

    public PlayerSyncManager(NativePlayer nativePlayer, Callbacks callbacks) {
        this.nativePlayer = nativePlayer;
        this.callbacks = callbacks;
    }

    public void setWhitePlayer(Player whitePlayer) {
        this.whitePlayer = whitePlayer;
    }

    public void play() {
        playing = true;
        sync();
    }

    public void pause() {
        playing = false;
        nativePlayer.pause();
        if (whitePlayer != null) whitePlayer.pause();
    }

    /** Seeks the whiteboard to the native player's new position; a replay that had ended plays again. */
    public void seek(long time, TimeUnit timeUnit) {
        if (whitePlayer == null) return;
        boolean ended = whitePlayer.getPlayerPhase() == PlayerPhase.ended;
        whitePlayer.seekToScheduleTime(timeUnit.toMillis(time));
        if (ended) play();
    }

    public void updateWhitePlayerPhase(PlayerPhase phase) {
        whiteBuffering = phase == PlayerPhase.buffering;
        if (phase == PlayerPhase.ended) pause();
        sync();
    }

    public void updateNativePhase(NativePlayer.NativePlayerPhase phase) {
        nativeBuffering = phase == NativePlayer.NativePlayerPhase.Buffering;
        sync();
    }

    private void sync() {
        if (buffering != (nativeBuffering || whiteBuffering)) {
            buffering = !buffering;
            if (buffering) callbacks.startBuffering();
            else callbacks.endBuffering();
        }
        if (!playing) return;
        if (whiteBuffering) nativePlayer.pause();
        else nativePlayer.play();
        if (whitePlayer != null) {
            if (nativeBuffering) whitePlayer.pause();
            else whitePlayer.play();
        }
    }
}
