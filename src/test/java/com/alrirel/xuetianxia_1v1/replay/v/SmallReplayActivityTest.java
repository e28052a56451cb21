/*
 * A test that follows a finished small-class lesson from EndedCourseDetailsActivity to
 * SmallReplayActivity. It clicks the replay button of a lesson row and captures the intent this
 * starts. It then builds the replay screen from that intent on a reported Wi-Fi connection.
 * Because the video view loads nothing by itself, the test reports it prepared by hand. After ten
 * seconds of idling, it checks that the video and the whiteboard both play and that time has
 * passed.
 */
package com.alrirel.xuetianxia_1v1.replay.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.menu.view.EndedCourseDetailsActivity;
import com.herewhite.sdk.domain.PlayerPhase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A finished small-class lesson's replay, from its 回放 in the ended class's lesson list. */
@RunWith(RobolectricTestRunner.class)
public class SmallReplayActivityTest {

    @Test
    public void playsTheReplayOfAFinishedLesson() throws Exception {
        TestServer.start();
        TestServer.login("13800000001");
        EndedCourseDetailsActivity ended = Robolectric.buildActivity(EndedCourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EndedCourseDetailsActivity.class).putExtra("classId", 2)).setup().get();
        TestServer.settle();
        RecyclerView lessons = ended.findViewById(R.id.rv);
        // The list is measured and laid out by hand, since nothing draws it here; without a layout
        // it creates no child rows and getChildAt gives null.
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1000, 4000);
        // 第2讲 (room 212) has a replay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lessons.getChildAt(2).findViewById(R.id.ll_replay).performClick();
        // The started intent is only recorded, not launched, so the replay screen is built from it
        // by hand below.
        Intent replay = shadowOf(ended).getNextStartedActivity();
        assertEquals(SmallReplayActivity.class.getName(), replay.getComponent().getClassName());
        // The room id travels as the "classRoomId" extra, which SmallReplayActivity reads.
        assertEquals(212, replay.getIntExtra("classRoomId", 0));

        // on Wi-Fi, so no prompt about mobile data
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Built from the captured intent, so its extras are the ones the lesson list set.
        SmallReplayActivity screen = Robolectric.buildActivity(SmallReplayActivity.class, replay).setup().get();
        TestServer.settle();
        assertEquals("第2讲 概括段意", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("01:00:00", ((TextView) screen.findViewById(R.id.tv_total)).getText().toString());

        // the device's part: the lesson's recording is ready, then it and the whiteboard play together
        VideoView video = screen.findViewById(R.id.ijk_video);
        assertEquals("http://video.edu-app.example/replay/small_212.mp4", shadowOf(video).getVideoPath());
        // The shadowed VideoView does not load its path, so its prepared callback is fired here
        // with a null player to start both sides.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(video.isPlaying());
        assertEquals(PlayerPhase.playing, screen.mPlaybackPlayer.getPlayerPhase());
        // The control shows the pause label while playing.
        assertEquals(screen.getString(R.string.if_pause), ((TextView) screen.findViewById(R.id.if_player_control)).getText().toString());
        // After ten seconds of play the passed-time label has moved off zero.
        assertNotEquals("00:00:00", ((TextView) screen.findViewById(R.id.tv_passed)).getText().toString());
    }
}
