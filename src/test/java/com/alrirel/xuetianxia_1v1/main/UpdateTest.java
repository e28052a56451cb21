/*
 * Drives the app's update prompt under Robolectric. Each test fakes the installed versionCode
 * through the shadow package manager, builds MainActivity so its start-up check runs against the
 * test server, and then reads the UpdateDialog that ShadowDialog reports as showing. The first
 * test also follows the prompt into SettingsActicity, where a second check leads to a download
 * dialog. It then confirms that the downloaded file is gone and that no install view was started.
 */
package com.alrirel.xuetianxia_1v1.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.activity.SettingsActicity;
import com.alrirel.xuetianxia_1v1.customview.UpdateDialog;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update check from start and from 设置; the server's seed offers 1.0.0 (code 1, base 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** The versionCode the host reports for the installed app (the manifest's is 1). */
    private static void installed(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into Robolectric's stored PackageInfo, so later package lookups in the
        // same test see the new code. The second test relies on this to change versions between
        // launches.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    private static Activity start() throws InterruptedException {
        // Extra flag 0 opens MainActivity on its home page, and settle lets the start-up version
        // reply land so the prompt exists before the caller looks for it.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 0)).setup().get();
        TestServer.settle();
        return main;
    }

    private static UpdateDialog shownUpdateDialog() {
        // Scans the dialogs shown since the last ShadowDialog.reset and returns the first
        // UpdateDialog still showing, or null, which the second test asserts when no prompt should
        // appear.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        return null;
    }

    private static String text(Dialog d, int id) {
        // An id that names a missing view gives a NullPointerException here; one that names a
        // non-TextView gives a ClassCastException.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void updateFromStartAndFromSettingsChecksTheSignatureBeforeInstalling() throws Exception {
        // Code 0 is below the server's base 1, so the start-up prompt is the forced one, and its
        // ignore button finishes MainActivity.
        installed(0);
        Activity main = start();
        UpdateDialog update = shownUpdateDialog();
        assertEquals("发现新版本 V1.0.0（50.0M）", text(update, R.id.tv_update_title));
        update.findViewById(R.id.tv_update_ignore).performClick();
        assertTrue(main.isFinishing());

        // 我 → 设置: the start's check left the server's version for the red dot
        Activity settings = Robolectric.buildActivity(SettingsActicity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.updata_dot).getVisibility());
        // A second of main-looper time runs posts delayed from the settings screen before reset
        // clears the dialog list, so shownUpdateDialog then sees only the prompt opened by the tap
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.reset();
        settings.findViewById(R.id.rl_update).performClick();
        TestServer.settle();
        update = shownUpdateDialog();
        // The same installed code 0 gives 暂不升级 here instead of 立即退出, so the check from settings
        // offers a prompt that can be put off.
        assertEquals("暂不升级", text(update, R.id.tv_update_ignore));
        update.findViewById(R.id.tv_update_confirm).performClick();
        // The confirm tap shows a dialog holding a progress view, found as the most recently shown
        // dialog.
        Dialog download = ShadowDialog.getLatestDialog();
        assertNotNull(download.findViewById(R.id.progress));
        assertTrue(download.isShowing());

        // The stand-in's file host serves a small file that is not an Android package: the download
        // runs to its end, and the app's check deletes the file and installs nothing.
        TestServer.await(() -> download.isShowing() ? null : true);
        assertFalse(download.isShowing());
        assertFalse(new File(settings.getExternalFilesDir("xtx_apk"), "xtxtest.apk").exists());
        // Drains every activity started from settings; none may use ACTION_VIEW, the action a
        // package install goes through.
        for (Intent started; (started = shadowOf(settings).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    /** Below the server's base version only 立即升级/立即退出; at or above the server's version nothing. */
    @Test
    public void aForcedUpdateOnlyBelowTheServersBaseVersion() throws Exception {
        installed(0);
        start();
        UpdateDialog forced = shownUpdateDialog();
        assertEquals("立即退出", text(forced, R.id.tv_update_ignore));
        assertEquals("立即升级", text(forced, R.id.tv_update_confirm));
        // The forced prompt must not be cancelable, so back or an outside touch cannot dismiss it.
        assertFalse(shadowOf(forced).isCancelable());

        // Code 1 equals the server's version and code 2 is above it. Each launch is preceded by
        // ShadowDialog.reset, so a prompt left from an earlier launch is not counted.
        for (int code : new int[]{1, 2}) {
            ShadowDialog.reset();
            installed(code);
            start();
            assertNull("installed " + code, shownUpdateDialog());
        }
    }
}
