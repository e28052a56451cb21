package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MeTab;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 我 → 设备检测 records from the microphone, plays it back, and ends done or with a call / retry. */
@RunWith(RobolectricTestRunner.class)
public class CheckDeviceTest {
    private ActivityController<? extends Activity> screen;

    /** A person's tap: the clock moves on first, as NoDoubleClickListener drops taps within 600 ms. */
    private void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the current one started, started as the host starts it. */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(expected, intent).setup();
        return screen.get();
    }

    /** CheckDevice2: 开始 records for about 10.8 s with the volume line showing, then playback opens. */
    private void record() {
        ActivityController<? extends Activity> recording = screen;
        TextView start = recording.get().findViewById(R.id.tv_start);
        tap(start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("录音中...", start.getText().toString());
        assertEquals(View.VISIBLE, recording.get().findViewById(R.id.vlc).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(recording.get().isFinishing());
        next(CheckDevice3.class);
        recording.pause().stop().destroy();
        assertFalse(screen.get().isFinishing()); // the recording is there and plays
    }

    @Test
    public void recordsPlaysBackAndEndsDoneOrWithARetry() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("").getPath(), "checkDevice.mp3");
        // the host's player offers what the microphone recorded as ten seconds of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        tap(screen.get().findViewById(R.id.ll_me));
        TestServer.settle();
        while (shadowOf(screen.get()).getNextStartedActivity() != null) ; // logged out, the start opened the login screen too
        View me = ((MainActivity) screen.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeTab).findFirst().get().getView();
        tap(me.findViewById(R.id.rl_check_device));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()); // the explanation goes once the permissions pass
        tap(next(CheckDevice1.class).findViewById(R.id.tv_start));
        next(CheckDevice2.class);
        record();

        // not heard: the service number to call, or record again
        tap(screen.get().findViewById(R.id.tv_no_sounds));
        next(CheckDevice5.class);
        // the number the 首页 tab's service config stored
        assertTrue(((TextView) screen.get().findViewById(R.id.tips)).getText().toString().contains("400-800-1234"));
        tap(screen.get().findViewById(R.id.tv_call));
        assertEquals("tel:400-800-1234", shadowOf(screen.get()).getNextStartedActivity().getDataString());
        tap(screen.get().findViewById(R.id.tv_again));
        next(CheckDevice2.class);
        record();

        // heard: done
        tap(screen.get().findViewById(R.id.tv_has_sounds));
        tap(next(CheckDevice4.class).findViewById(R.id.tv_finish));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aRecordingThePlayerCannotReadClosesPlayback() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("").getPath(), "checkDevice.mp3");
        assertTrue(file.createNewFile());
        // an empty file, left by a recording that never started
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getAbsolutePath()), new IOException("no audio"));
        assertTrue(Robolectric.buildActivity(CheckDevice3.class).setup().get().isFinishing());
    }
}
