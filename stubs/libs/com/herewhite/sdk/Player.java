// Stand-in for the Netless whiteboard SDK's replay Player: keeps the phase and a schedule time that runs on the clock while playing, up to the duration.
// As in the SDK, whose player answers through its web view, play() and pause() take effect on a later turn of the main loop.
package com.herewhite.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.herewhite.sdk.domain.PlayerPhase;
import com.herewhite.sdk.domain.PlayerTimeInfo;

public class Player {
    private final long duration;
    private final PlayerEventListener listener;
    private PlayerPhase phase = PlayerPhase.waitingFirstFrame;
    /** The schedule time when the phase last changed or a seek happened; startedAt is the clock then. */
    private long scheduleTime;
    private long startedAt;

    Player(long duration, PlayerEventListener listener) {
        this.duration = duration;
        this.listener = listener;
    }

    private long currentTime() {
        if (phase != PlayerPhase.playing) return scheduleTime;
        return Math.min(duration, scheduleTime + SystemClock.uptimeMillis() - startedAt);
    }

    private void setPhase(PlayerPhase newPhase) {
        scheduleTime = currentTime();
        startedAt = SystemClock.uptimeMillis();
        if (phase == newPhase) return;
        phase = newPhase;
        listener.onPhaseChanged(newPhase);
    }

    public PlayerPhase getPlayerPhase() {
        if (phase == PlayerPhase.playing && currentTime() >= duration) setPhase(PlayerPhase.ended);
        return phase;
    }

    public PlayerTimeInfo getPlayerTimeInfo() {
        getPlayerPhase();
        return new PlayerTimeInfo(currentTime(), duration);
    }

    public void seekToScheduleTime(long time) {
        scheduleTime = Math.max(0, Math.min(time, duration));
        startedAt = SystemClock.uptimeMillis();
        if (phase == PlayerPhase.ended) setPhase(PlayerPhase.pause);
        listener.onScheduleTimeChanged(scheduleTime);
    }

    public void play() {
        later(PlayerPhase.playing);
    }

    public void pause() {
        later(PlayerPhase.pause);
    }

    private void later(PlayerPhase newPhase) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getPlayerPhase() != PlayerPhase.ended) setPhase(newPhase);
        });
    }
}
