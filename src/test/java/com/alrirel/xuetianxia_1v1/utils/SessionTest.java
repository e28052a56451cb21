/*
 * Checks that Session writes reach the "winhu_1v1" SharedPreferences and read back, and that
 * clearSession empties Session while SmsSession keeps its own values.
 */
package com.alrirel.xuetianxia_1v1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void valuesSurviveANewReadAndLogoutKeepsSettings() {
        Session.setString("token", "abc");
        Session.setInt("is_experienced", 1);
        Session.setBoolean("is_login", true);
        SmsSession.setBoolean("agreePolicy", true);
        SmsSession.setString("ContactTel", "400-000");

        // BaseActivity reads the token straight from the "winhu_1v1" preferences
        Context context = RuntimeEnvironment.getApplication();
        // The token is read from SharedPreferences directly, without Session.
        assertEquals("abc", context.getSharedPreferences("winhu_1v1", Context.MODE_PRIVATE).getString("token", ""));
        assertEquals(1, Session.getInt("is_experienced"));
        assertTrue(Session.getBoolean("is_login"));
        assertEquals("abc", Session.getSeesionALlMap().get("token"));

        // Only Session is cleared here.
        Session.clearSession();
        assertEquals("", Session.getString("token"));
        // A cleared key gives the default passed in, 7.
        assertEquals(7, Session.getInt("is_experienced", 7));
        assertFalse(Session.getBoolean("is_login"));
        // SmsSession values such as the policy consent and contact number outlive the logout.
        assertTrue(SmsSession.getBoolean("agreePolicy"));
        assertEquals("400-000", SmsSession.getString("ContactTel", ""));
    }
}
