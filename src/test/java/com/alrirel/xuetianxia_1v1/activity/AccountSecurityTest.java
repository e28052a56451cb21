/*
 * Drives the phone-change and account-cancel screens against the test server, and each test logs
 * in its own phone number first. Each screen is built by hand from the intent the previous screen
 * started, and open finds that intent. No step's result is assumed; each one is waited for. submit
 * fills in the fields and taps. shown polls the latest toast or dialog for an exact text. tap only
 * moves the clock past the double-tap guard and does not wait for the server.
 */
package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** 我 → 设置 → 账号与安全: changing the bound phone number and cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @Before
    public void setUp() {
        // Also clears EventBus's default instance whenever Robolectric has made a new application,
        // and points Config.API_SERVER at the server for this test.
        TestServer.start();
    }

    /**
     * Unlike LessonScreens.tap, this returns right after the click, and the callers wait through
     * open or shown instead.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static <T extends Activity> T open(Class<T> screen, Activity from) throws InterruptedException {
        TestServer.await(() -> {
            // peek leaves the intent queued, so getNextStartedActivity below takes the same one
            // once it has appeared. The poll gives up after about 10 s, and the assertion then
            // fails.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the activity from the started intent hands the new screen the extras the
        // previous one put in it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types the phone number, asks for the SMS code when sent is true, types the code and taps the button. */
    private static void submit(Activity screen, String phone, boolean sent) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_phone_num)).setText(phone);
        // When sent is false this code is typed unchanged and no SMS request is made.
        String code = "123456";
        if (sent) {
            // The codes are compared by identity rather than equals, so a fresh code that has the
            // same digits as the last one still ends the wait.
            String before = AppServer.lastSmsCode(phone);
            tap(screen.findViewById(R.id.tv_get_verify_code));
            // each code sent is a new String
            code = TestServer.await(() -> before == AppServer.lastSmsCode(phone) ? null : AppServer.lastSmsCode(phone));
        }
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(code);
        tap(screen.findViewById(R.id.tv_next));
    }

    /** Waits for the server's answer to show the text (as a toast, or in the dialog when dialog is true). */
    private static void shown(String text, boolean dialog) throws InterruptedException {
        Supplier<String> shown = () -> {
            // The app's toast shows its text in its own layout, read here as the first child of
            // the toast view; a dialog's message is its tv_cotent view.
            View view = dialog ? ShadowDialog.getLatestDialog().findViewById(R.id.tv_cotent)
                    : ShadowToast.getLatestToast() == null ? null : ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
            return view == null ? null : ((TextView) view).getText().toString();
        };
        // Asserting again after the wait makes a timeout fail with the expected and actual text
        // side by side.
        TestServer.await(() -> text.equals(shown.get()) ? text : null);
        assertEquals(text, shown.get());
    }

    @Test
    public void changingThePhoneStoresTheNewTokenAndNumber() throws Exception {
        TestServer.login("13900001601");
        // Kept so the test can check below that the phone change stored a different token.
        String token = Session.getString("token");
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(security.findViewById(R.id.rl_phone_num));
        // The first tap only opens the confirm dialog, and its positive button leads to the
        // old-number screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));   // 更换

        OriginalPhoneActivity original = open(OriginalPhoneActivity.class, security);
        // The old number is the logged-in one, with a freshly sent code, so the new-number screen
        // opens.
        submit(original, "13900001601", true);
        NewPhoneActivity newPhone = open(NewPhoneActivity.class, original);
        submit(newPhone, "13900001602", true);

        shown("您已成功更换手机号码！", true);
        assertEquals("13900001602", Session.getString("phone"));
        assertNotEquals(token, Session.getString("token"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negitive));
        // The stored number is shown masked: 13900001602 keeps its first three and last four
        // digits and becomes 139****1602.
        assertEquals("139****1602", ((TextView) security.findViewById(R.id.tv_phone_num)).getText().toString());
        // Closing the success dialog returns to the security screen by starting it again.
        assertEquals(AccountSecurityActivity.class.getName(), shadowOf(newPhone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServersRefusalsAreShownAndTheNumberStays() throws Exception {
        TestServer.login("13900001603");
        Activity original = Robolectric.buildActivity(OriginalPhoneActivity.class).setup().get();
        // -1004: not the bound number
        submit(original, "13900001604", false);
        shown("请输入当前账号绑定的手机号", false);
        // A refusal leaves the screen where it is, so nothing was started.
        assertNull(shadowOf(original).getNextStartedActivity());

        submit(original, "13900001603", true);
        NewPhoneActivity newPhone = open(NewPhoneActivity.class, original);
        // -1001: the new number belongs to another account
        submit(newPhone, "13800000002", false);
        shown("您更改的手机号码已被占用,\n请更换其他手机号码！", true);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negitive));
        assertNull(shadowOf(newPhone).getNextStartedActivity());

        // -1002: the old number's verification no longer matches
        Bundle stale = new Bundle();
        stale.putInt("time", 1);
        stale.putString("old_phone", "13900001603");
        // Built straight from a bundle extra that carries time and old_phone, skipping a fresh
        // old-number verification in this run.
        Activity late = Robolectric.buildActivity(NewPhoneActivity.class, new Intent().putExtra("bundle", stale)).setup().get();
        submit(late, "13900001605", false);
        shown("原手机号验证已失效，请重新验证", false);
        // After all three refusals, the stored number is still the logged-in one.
        assertEquals("13900001603", Session.getString("phone"));
    }

    @Test
    public void cancellingTheAccountOffersWeChatSupportAndTheDialer() throws Exception {
        TestServer.login("13900001701");
        // the home page stores the support contact
        Robolectric.buildActivity(MainActivity.class).setup();
        // await returns null if the value has not been stored within about 10 s, and the assertion
        // then fails.
        assertEquals("400-800-1234", TestServer.await(() -> SmsSession.getString("ContactTel", null)));
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(security.findViewById(R.id.rl_account_cancel));
        CancelAccountActivity cancel = open(CancelAccountActivity.class, security);

        // WeChat isn't installed: the QR code dialog with the phone number instead of the mini program
        tap(cancel.findViewById(R.id.tv_weChat));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("Tel: 400-800-1234", ((TextView) qr.findViewById(R.id.tv_phone)).getText().toString());
        // The phone icon in the QR dialog opens the dialer with the number filled in; it does not
        // place a call.
        tap(qr.findViewById(R.id.if_phone));
        Intent dial = shadowOf(cancel).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // The number on the cancel screen itself dials the same contact.
        tap(cancel.findViewById(R.id.tv_phone));
        assertEquals("tel:400-800-1234", shadowOf(cancel).getNextStartedActivity().getDataString());
    }
}
