/*
 * Robolectric tests for the settings screen and for logging out. The two log-out tests reach the 我
 * tab through MainActivity with a test user logged in. They check both the app's stored state in
 * Session and SmsSession and, over HTTP, the test server. The cache test builds SettingsActicity
 * directly, after writing a file into the cache folder. meTab and tap share the one-second looper
 * advance before each click.
 */
package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MeTab;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 设置: log out (and the log-out on HTTP 401), clear the cache, open notification settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActicityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens MainActivity on the 我 tab and returns that tab's view. */
    private static View meTab(MainActivity main) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ll_me).performClick();
        TestServer.settle();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeTab).findFirst().get().getView();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void logOutTellsTheServerClearsTheSessionAndTheMeTabShowsLoggedOut() throws Exception {
        TestServer.login("13800000001");
        Session.setBoolean("is_login", true);
        // agreePolicy is set so that the check after log-out can show that device settings
        // survive.
        SmsSession.setBoolean("agreePolicy", true);
        // The token is kept so it can be tried against the server after log-out.
        String token = Session.getString("token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        TextView name = me.findViewById(R.id.tv_name);
        assertNotEquals("登录/注册", name.getText().toString());

        tap(me.findViewById(R.id.rl_settings));
        Intent next = shadowOf(main).getNextStartedActivity();
        SettingsActicity settings = Robolectric.buildActivity(SettingsActicity.class, next).setup().get();
        tap(settings.findViewById(R.id.tv_exit));
        // Confirms the log-out dialog with its positive button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        TestServer.settle();

        assertTrue(settings.isFinishing());
        // Each of these keys must be gone from the session map after log-out.
        for (String key : new String[]{"token", "id", "nickname", "phone", "is_login", "account_remain"}) {
            assertFalse(key, Session.getSeesionALlMap().containsKey(key));   // log-out clears the user's session
        }
        assertTrue(SmsSession.getBoolean("agreePolicy"));      // but not the device's settings
        assertEquals("登录/注册", name.getText().toString());
        // A direct request with the old token must be refused with 401.
        HttpURLConnection old = (HttpURLConnection) new URL(Config.API_SERVER + "user/mysummary").openConnection();
        old.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, old.getResponseCode());               // the server has forgotten the token
    }

    @Test
    public void anExpiredTokenLogsOutAndTheMeTabShowsLoggedOut() throws Exception {
        TestServer.login("13800000001");
        // The server does not know this token, so the 我 tab's requests meet a 401, the same code
        // the server gives for a forgotten token.
        Session.setString("token", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);

        // The token is read with a default, so a key that is gone entirely also passes.
        assertEquals("", Session.getString("token", ""));
        assertEquals("登录/注册", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.tv_introduce).getVisibility());
    }

    @Test
    public void clearsTheCacheAfterConfirmingAndOpensSystemSettingsForNotifications() throws Exception {
        // 2048 bytes in a subfolder of the cache dir, shown as 2.00KB, which is 2048 / 1024 to two
        // decimals.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingsActicity settings = Robolectric.buildActivity(SettingsActicity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", size.getText().toString());

        tap(settings.findViewById(R.id.rl_cache));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_positive));
        assertFalse(cached.exists());
        // After clearing, the size reads 0B and the confirm dialog is gone.
        assertEquals("0B", size.getText().toString());
        assertFalse(confirm.isShowing());

        // The notification switch sends the user to ACTION_SETTINGS.
        tap(settings.findViewById(R.id.switch_notify));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
