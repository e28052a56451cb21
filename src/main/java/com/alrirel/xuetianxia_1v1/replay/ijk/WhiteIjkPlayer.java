/*
 * Drives an IjkVideoView as the native player of PlayerSyncManager, and works out the phase itself
 * from the view's callbacks. playWanted remembers the last play or pause request, and prepared
 * tracks whether the current path has been prepared. A play before preparation reports Buffering,
 * and onPrepared then reports Playing. Buffering start and end events switch to Buffering and back
 * to the wanted state, and completion clears the wish to play. Seeks go to the view and then to
 * the manager.
 */
package com.alrirel.xuetianxia_1v1.replay.ijk;

import android.media.MediaPlayer;

import com.alrirel.xuetianxia_1v1.replay.ijk.widget.media.IjkVideoView;
import com.herewhite.sdk.combinePlayer.NativePlayer;
import com.herewhite.sdk.combinePlayer.PlayerSyncManager;

import java.util.concurrent.TimeUnit;

/**
 * Plays a replay's audio/video in an IjkVideoView as the native side of a PlayerSyncManager:
 * reports its phase to the manager when it changes and passes its seeks on, so the whiteboard
 * follows.
 */
public class WhiteIjkPlayer implements NativePlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {
    private final IjkVideoView videoView;
    private PlayerSyncManager playerSyncManager;
    private boolean prepared;
    private boolean playWanted;
    /**
     * Starting at Pause means a pause issued before any play sends no update.
     */
    private NativePlayerPhase phase = NativePlayerPhase.Pause;

    public WhiteIjkPlayer(IjkVideoView videoView) {
        this.videoView = videoView;
        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
    }

    public void setVideoPath(String path) {
        // Reset for each new path, so a play right after it reports Buffering until onPrepared
        // arrives.
        prepared = false;
        videoView.setVideoPath(path);
    }

    public void setPlayerSyncManager(PlayerSyncManager playerSyncManager) {
        this.playerSyncManager = playerSyncManager;
    }

    @Override
    public void play() {
        playWanted = true;
        videoView.start();
        reportPhase(prepared ? NativePlayerPhase.Playing : NativePlayerPhase.Buffering);
    }

    @Override
    public void pause() {
        playWanted = false;
        videoView.pause();
        reportPhase(NativePlayerPhase.Pause);
    }

    public void seek(long time, TimeUnit timeUnit) {
        // Milliseconds are cast to int, so positions are limited to Integer.MAX_VALUE ms; for
        // example, 90 s becomes 90000.
        videoView.seekTo((int) timeUnit.toMillis(time));
        if (playerSyncManager != null) playerSyncManager.seek(time, timeUnit);
    }

    public void release() {
        videoView.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A play issued while the player was still preparing becomes Playing here; otherwise the
        // phase settles to Pause.
        reportPhase(playWanted ? NativePlayerPhase.Playing : NativePlayerPhase.Pause);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) reportPhase(NativePlayerPhase.Buffering);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) reportPhase(playWanted ? NativePlayerPhase.Playing : NativePlayerPhase.Pause);
        // Returning false leaves the event marked as not handled.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the wish to play means a later buffering-end event or onPrepared reports Pause,
        // not Playing.
        playWanted = false;
        reportPhase(NativePlayerPhase.Pause);
    }

    /** Only a change is reported, since the manager answers a report by calling play or pause here. */
    private void reportPhase(NativePlayerPhase newPhase) {
        // Two buffering-start events in a row therefore send only one update.
        if (newPhase == phase) return;
        phase = newPhase;
        if (playerSyncManager != null) playerSyncManager.updateNativePhase(newPhase);
    }
}
