/*
 * Starts the echo-test and network pre-check activities the way another app would, by an explicit
 * component that must be declared in the manifest, and drives them through the RTC engine. The
 * echo test's start and stop buttons switch each other's enabled state. The pre-check test queues
 * the probe answer the engine will give before starting the activity, then reads the log lines it
 * writes.
 */
package com.alrirel.xuetianxia_1v1.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrirel.xuetianxia_1v1.R;

import io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult;
import io.agora.rtc.RtcEngine;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The echo test and the network pre-check, started by the host from their manifest entries, run through the RTC engine. */
@RunWith(RobolectricTestRunner.class)
public class RtcCheckTest {

    private static <T extends Activity> T hostStarts(Class<T> type) throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), type);
        // getActivityInfo throws if the activity is not declared in the manifest, so the test
        // fails before building it.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0); // registered for the host
        return Robolectric.buildActivity(type, new Intent().setComponent(name)).setup().get();
    }

    @Test
    public void theEchoTestStartsAndStops() throws Exception {
        RtcDeviceCheck check = hostStarts(RtcDeviceCheck.class);
        View start = check.findViewById(R.id.bt_start), stop = check.findViewById(R.id.bt_stop);
        assertFalse(check.isFinishing());
        assertTrue(start.isEnabled());
        assertFalse(stop.isEnabled());
        // The looper is idled a second before each click, keeping the clicks apart in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        start.performClick();
        // Starting disables start and enables stop, and stopping reverses both.
        assertFalse(start.isEnabled());
        assertTrue(stop.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stop.performClick();
        assertTrue(start.isEnabled());
        assertFalse(stop.isEnabled());
    }

    @Test
    public void thePreCheckLogsTheProbesQualityAndDelay() throws Exception {
        LastmileProbeResult result = new LastmileProbeResult();
        result.state = 1;
        result.rtt = 80;
        // Queues this result, with quality 3, as the answer to the engine's next last-mile probe,
        // which the pre-check runs during startup; idle then delivers the callbacks.
        RtcEngine.answerNextProbe(3, result);
        RtcReCheck check = hostStarts(RtcReCheck.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(check.isFinishing());
        // Both the quality and the 80 ms round trip must appear among the log lines under this
        // tag.
        assertTrue(ShadowLog.getLogsForTag("xuetianxia").stream().anyMatch(l -> l.msg.equals("2s主观感受quality = 3")));
        assertTrue(ShadowLog.getLogsForTag("xuetianxia").stream().anyMatch(l -> l.msg.equals("延时80")));
    }
}
