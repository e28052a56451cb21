/*
 * Wraps a SimpleExoPlayer as the native player of the whiteboard's PlayerSyncManager. The
 * constructor registers this object as the player's listener, so each playback-state or is-playing
 * change recomputes the phase and pushes it to the manager. play and pause act only on ExoPlayer,
 * and the manager learns the outcome through those listener events. seek moves ExoPlayer and then
 * the manager. setVideoPath has to be called before play for there to be any media.
 */
package com.alrirel.xuetianxia_1v1.replay.exo;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.herewhite.sdk.combinePlayer.NativePlayer;
import com.herewhite.sdk.combinePlayer.PlayerSyncManager;

import java.util.concurrent.TimeUnit;

/**
 * Plays a replay's audio/video with ExoPlayer as the native side of a PlayerSyncManager: reports
 * its phase to the manager and passes its seeks on, so the whiteboard follows.
 */
public class WhiteExoPlayer implements NativePlayer, Player.Listener {
    private final SimpleExoPlayer player;
    private PlayerSyncManager playerSyncManager;

    public WhiteExoPlayer(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(this);
    }

    public void setPlayerView(PlayerView playerView) {
        playerView.setPlayer(player);
    }

    public void setVideoPath(String path) {
        player.setMediaItem(MediaItem.fromUri(path));
        player.prepare();
    }

    public void setPlayerSyncManager(PlayerSyncManager playerSyncManager) {
        this.playerSyncManager = playerSyncManager;
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    public void seek(long time, TimeUnit timeUnit) {
        // The time is converted to milliseconds for ExoPlayer, so seek(90, SECONDS) becomes
        // seekTo(90000); the manager gets the original value and unit.
        player.seekTo(timeUnit.toMillis(time));
        if (playerSyncManager != null) playerSyncManager.seek(time, timeUnit);
    }

    public void release() {
        player.release();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        reportPhase();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        reportPhase();
    }

    private void reportPhase() {
        // Changes that happen before a manager is set are dropped; the next change after that
        // reports the current phase.
        if (playerSyncManager == null) return;
        // Buffering takes priority over isPlaying. When the state is not buffering, the phase is
        // Playing only while ExoPlayer is actually playing; idle, ended and paused-while-ready all
        // map to Pause.
        playerSyncManager.updateNativePhase(player.getPlaybackState() == Player.STATE_BUFFERING ? NativePlayerPhase.Buffering
                : player.isPlaying() ? NativePlayerPhase.Playing : NativePlayerPhase.Pause);
    }
}
