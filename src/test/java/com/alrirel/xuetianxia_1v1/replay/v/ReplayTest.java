/*
 * Robolectric tests of ReplayActivity opened for lesson 2, where a whiteboard player and a
 * recording play side by side. Before each test, open starts the test server, logs in, reports a
 * Wi-Fi connection, builds the activity from the intent extras and lets the server answers land.
 * It then waits until the recording has given up loading. The tests drive the whiteboard player
 * held in mPlaybackPlayer through taps, drags and phase changes. After each step they check that
 * the recording's play-when-ready flag follows the whiteboard. The activity and its seek bar are
 * fresh fields for each test.
 */
package com.alrirel.xuetianxia_1v1.replay.v;

import static com.alrirel.xuetianxia_1v1.LessonScreens.login;
import static com.alrirel.xuetianxia_1v1.LessonScreens.row;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.herewhite.sdk.Player;
import com.herewhite.sdk.domain.PlayerPhase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 回看 of lesson 2 as the 已学 list opens it: the whiteboard replay and the lesson's recording together. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    private ReplayActivity replay;
    /**
     * Looked up only after the server settles, since the replay screen is filled from its answers.
     */
    private SeekBar bar;

    @Before
    public void open() throws Exception {
        TestServer.start();
        login("13800000001");
        // on Wi-Fi, so no prompt about mobile data
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // An active, connected TYPE_WIFI network info; without it the activity would see no Wi-Fi
        // and could stop at its mobile-data prompt before the players start.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        replay = Robolectric.buildActivity(ReplayActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class)
                .putExtra("courseId", 2).putExtra("classroomId", 2).putExtra("gradeName", "一年级")
                .putExtra("subjectName", "数学").putExtra("is_experience", 0)).setup().get();
        // Lets the server responses reach the activity so the views and players below exist.
        TestServer.settle();
        bar = replay.findViewById(R.id.seek_bar);
        // the recording's host is not served here: the recording gives up loading after its retries and waits, paused
        com.google.android.exoplayer2.Player recording = ((PlayerView) replay.findViewById(R.id.exo_video)).getPlayer();
        // Each poll advances the main looper's clock by two seconds so the recording's retry
        // delays can pass; the lambda gives null until the recording reports an error and true
        // once it does.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return recording.getPlayerError() != null ? true : null;
        });
        // STATE_IDLE shows the recording stopped after its error rather than still buffering, so
        // the later checks depend only on its play-when-ready flag.
        assertEquals(com.google.android.exoplayer2.Player.STATE_IDLE, recording.getPlaybackState());
    }

    /** Drags the seek bar to the percentage as a finger does. */
    private void drag(int percent) {
        // onProgressChanged is called by hand with fromUser true, as a touch reports it, between
        // start and stop tracking in the order a finger gives them.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        bar.setProgress(percent);
        finger.onProgressChanged(bar, percent, true);
        finger.onStopTrackingTouch(bar);
    }

    /**
     * The play-when-ready flag is read rather than whether it is playing, since the idle recording
     * never actually plays; the flag records what the activity asked of it.
     */
    private boolean recordingPlays() {
        return ((PlayerView) replay.findViewById(R.id.exo_video)).getPlayer().getPlayWhenReady();
    }

    @Test
    public void aLessonsReplayPlaysPausesSeeksAndSwitchesToAnotherLesson() throws Exception {
        View screen = replay.getWindow().getDecorView();
        assertEquals("小明的一年级数学课程", text(screen, R.id.tv_title));
        // The total length comes from the server's data for lesson 2.
        assertEquals("00:50:00", text(screen, R.id.tv_total));
        assertEquals(PlayerPhase.playing, replay.mPlaybackPlayer.getPlayerPhase());
        assertTrue(recordingPlays());

        tap(replay.findViewById(R.id.if_player_control));
        assertEquals(PlayerPhase.pause, replay.mPlaybackPlayer.getPlayerPhase());
        assertFalse(recordingPlays());
        drag(50);
        // Worked number: half of a 00:50:00 lesson is 25 minutes, so 25 × 60,000 = 1,500,000 ms on
        // the whiteboard's schedule.
        assertEquals(25 * 60_000L, replay.mPlaybackPlayer.getPlayerTimeInfo().getScheduleTime());
        // The passed-time label is refreshed on the main looper, so 200 ms are let pass before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:25:00", text(screen, R.id.tv_passed));
        tap(replay.findViewById(R.id.if_player_control));
        assertEquals(PlayerPhase.playing, replay.mPlaybackPlayer.getPlayerPhase());

        // 选择课堂: lesson 8, the course's other replay
        Player lesson2 = replay.mPlaybackPlayer;
        // The lesson picker is a PopupWindow, found through the application's shadow as the latest
        // one shown.
        tap(replay.findViewById(R.id.tv_selset_classroom));
        PopupWindow lessons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = lessons.getContentView().findViewById(R.id.rv_list);
        // Two rows: lesson 2, the one open, and lesson 8.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is marked as the lesson now playing.
        assertTrue(row(list, 0).findViewById(R.id.tv_name).isSelected());
        row(list, 1).findViewById(R.id.tv_name).performClick();
        assertFalse(lessons.isShowing());
        // Switching lessons replaces the whiteboard player with a new instance rather than reusing
        // it.
        assertNotSame(lesson2, replay.mPlaybackPlayer);
        assertTrue(recordingPlays());
        tap(replay.findViewById(R.id.tv_selset_classroom));
        // The same list from the first popup is checked again, now with row 1 marked.
        assertTrue(row(list, 1).findViewById(R.id.tv_name).isSelected());
    }

    @Test
    public void theRecordingFollowsTheWhiteboardsPhases() throws Exception {
        View spinner = replay.findViewById(R.id.rl_suffing);
        // the whiteboard waits for its frames: the recording holds and the spinner turns
        replay.onPhaseChanged(PlayerPhase.buffering);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertFalse(recordingPlays());
        replay.onPhaseChanged(PlayerPhase.playing);
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(recordingPlays());

        // played to its end, the whiteboard stops the recording and offers to play again
        drag(99);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(PlayerPhase.ended, replay.mPlaybackPlayer.getPlayerPhase());
        assertFalse(recordingPlays());
        assertEquals(View.VISIBLE, replay.findViewById(R.id.if_player_tips).getVisibility());
        tap(replay.findViewById(R.id.if_player_tips));
        assertEquals(PlayerPhase.playing, replay.mPlaybackPlayer.getPlayerPhase());
        // Tapping the tip restarts the replay from the start, so it is still within the first
        // minute.
        assertTrue(replay.mPlaybackPlayer.getPlayerTimeInfo().getScheduleTime() < 60_000L);
        assertTrue(recordingPlays());
    }
}
