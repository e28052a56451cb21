package com.alrirel.xuetianxia_1v1.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Starts the launcher activity the way the host does: from the manifest's launch intent. */
    static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void agreeingToThePrivacyPolicyOpensMainActivity() {
        Activity splash = launch();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // a person reads the policy first (taps within 600 ms of start are dropped)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        policy.findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(SmsSession.getBoolean("agreePolicy"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
