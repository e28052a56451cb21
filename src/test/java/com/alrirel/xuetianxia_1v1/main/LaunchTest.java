/*
 * Drives a first launch through SplashActivity's privacy dialog. launch resolves the launcher
 * activity from the package manager, checks that it is SplashActivity and sets it up. answerPolicy
 * then waits out the tap guard, clicks a button and checks that the dialog closed. Agreeing stores
 * the consent, registers the share platforms, sets the SDK consent flag and starts MainActivity.
 * Refusing finishes the splash screen, starts nothing and stores no consent, so the dialog shows
 * again on the next launch.
 */
package com.alrirel.xuetianxia_1v1.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.customview.PopAdvertiseDialog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Field;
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
        // Resolving the intent from the manifest makes the test fail if the launcher entry stops
        // pointing at SplashActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Clicks a button of the privacy dialog as a person who has read it (taps within 600 ms of start are dropped). */
    private static void answerPolicy(int button) {
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // Without this second on the clock, the click would fall inside the 600 ms window and be
        // dropped. The idle after the click runs the work the click posted, such as the dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        policy.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(policy.isShowing());
    }

    @Test
    public void agreeingToThePrivacyPolicyOpensMainActivityAndStartsTheSdks() throws Exception {
        // The SDK consent flag is private and static. Forcing it to false first means a later true
        // can only come from agreeing.
        Field consent = Tencent.class.getDeclaredField("permissionGranted");
        consent.setAccessible(true);
        consent.set(null, false);
        // Emptying the platform map lets the next check prove that nothing is registered before
        // the user answers.
        PlatformConfig.platforms.clear();
        Activity splash = launch();
        assertTrue(PlatformConfig.platforms.isEmpty());
        answerPolicy(R.id.tv_positive);

        assertTrue(SmsSession.getBoolean("agreePolicy"));
        assertArrayEquals(new String[]{Config.WEIXIN_APP_ID, Config.WX_APP_SECRET}, PlatformConfig.platforms.get("WEIXIN"));
        assertEquals(Config.QQ_APP_ID, PlatformConfig.platforms.get("QQ")[0]);
        assertTrue((Boolean) consent.get(null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Setup makes MainActivity request its version check and its ad. The test waits until an
        // ad dialog shows, so those answers cannot land during the next launch.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // MainActivity's answers (its version check, then its ad) come in before the next launch
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof PopAdvertiseDialog ? true : null);

        // the stored consent: the next launch asks nothing and goes on to MainActivity
        ShadowDialog.reset();
        // Because ShadowDialog was reset just before, a null latest dialog here means this launch
        // showed no policy dialog.
        Activity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Idling the looper lets any posted start run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingClosesTheAppAndAsksAgainOnTheNextLaunch() {
        Activity splash = launch();
        answerPolicy(R.id.tv_negitive);

        assertTrue(splash.isFinishing());
        // Refusing starts no activity at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SmsSession.getBoolean("agreePolicy"));

        // answerPolicy asserts that a dialog is showing, so this proves the refusal was not
        // stored.
        Activity again = launch();
        answerPolicy(R.id.tv_negitive);
        assertTrue(again.isFinishing());
    }
}
