/*
 * Robolectric tests of the login flows against TestServer. toLogin opens QuickLogin, which either
 * forwards to the phone screen or offers one-tap itself. Phone and SMS code, one-tap and social
 * login each end with a filled session, one login event on EventBus, and the name screen. Started
 * screens are popped from the application shadow in start order and built with their intents. Taps
 * first idle past the repeat-tap guard and then settle the server answers. Other tests check input
 * rules, the signed SMS request against a recording server, and binding a social account from the
 * profile.
 */
package com.alrirel.xuetianxia_1v1.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.login.login.bind.view.BindPhoneNumActivity;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.LoginNameActivity;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.PhoneLoginActivity;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.PhoneVarifyActivity;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.login.modle.OnLoginRequestInterface;
import com.alrirel.xuetianxia_1v1.student.view.StudentInfoActicity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.UMShareAPI;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** Logging in by phone, one tap or a social account, the first name, binding a social account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(TTEvent event) {
            got.add(event.getMessage());
        }
    }

    /** The screen the app started last, built as the system would build it. */
    private static <T extends Activity> T opened(Class<T> screen) {
        // Read from the application's shadow so starts from any screen or context are caught; each
        // call pops one intent, so calls must follow the app's start order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A person's tap: later than the 600 ms double-tap guard, then the answers come in. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        // Every tap ends by waiting for server answers, so callers need no separate settle after
        // it.
        TestServer.settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        // Reads the TextView with id 2345 in the latest toast's view; with no toast shown this
        // throws and the test fails.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString();
    }

    private static void installApp(String packageName) {
        // Registers a bare package with the shadow package manager, so the app finds that package
        // installed.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Any login prompt: toLogin opens QuickLogin, which hands over to the phone login without one-tap. */
    private static PhoneLoginActivity openLogin() {
        ActivityStartUtils.toLogin(RuntimeEnvironment.getApplication());
        QuickLogin quick = opened(QuickLogin.class);
        // QuickLogin must already be finishing when the phone screen is read.
        assertTrue(quick.isFinishing());
        PhoneLoginActivity login = opened(PhoneLoginActivity.class);
        // The default here is true, so the check fails unless QuickLogin set the extra to false.
        assertFalse(login.getIntent().getBooleanExtra("isQuickLoginUseful", true));
        return login;
    }

    @Test
    public void withoutCarrierOneTapTheLoginFallsBackToThePhoneNumber() throws Exception {
        PhoneLoginActivity login = openLogin();
        // Tapped with one-tap unavailable, the button shows a toast and starts nothing.
        tap(login, R.id.tv_quick_login);
        assertEquals("一键登录功能暂不可用，请使用其他方式方式。", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneAndSmsCodeLogANewUserInAndAskForTheName() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        PhoneLoginActivity login = openLogin();
        // The agreement is ticked first, or the code request is refused, as the rule test below
        // shows.
        tap(login, R.id.if_privacy);
        type(login, R.id.et_phone_num, "13710080001");
        tap(login, R.id.tv_get_varify_code);

        PhoneVarifyActivity verify = opened(PhoneVarifyActivity.class);
        TextView resend = verify.findViewById(R.id.tv_time_down);
        // Resend stays disabled while the countdown runs; 61 simulated seconds end it.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        tap(verify, R.id.tv_time_down);
        assertEquals("验证码已发送", toast());
        // Typing the code the server last sent to this number logs in without a submit tap; settle
        // waits for the login answer.
        type(verify, R.id.codeEditText, AppServer.lastSmsCode("13710080001"));
        TestServer.settle();

        assertTrue(Session.getBoolean("is_login"));
        // A new user gets a non-empty token and the server's default nickname.
        assertFalse(Session.getString("token").isEmpty());
        assertEquals("13710080001", Session.getString("phone"));
        assertEquals("学员0001", Session.getString("nickname"));
        // Exactly one login event was posted; unregister so the subscriber does not linger into
        // later tests.
        assertEquals(List.of("login"), events.got);
        EventBus.getDefault().unregister(events);
        opened(LoginNameActivity.class);
        // Both earlier screens finish once the name screen opens.
        assertTrue(login.isFinishing() && verify.isFinishing());
    }

    @Test
    public void oneTapRefusesATokenTheCarrierDidNotSignAndLogsInTheNumberItVouchesFor() throws Exception {
        // The number given here is the one the later button tap logs in, as the phone assertion
        // shows.
        PhoneNumberAuthHelper.answerNextLoginToken("13710080020");
        ActivityStartUtils.toLogin(RuntimeEnvironment.getApplication());
        QuickLogin quick = opened(QuickLogin.class);
        // QuickLogin is handed a token for a different number, not one from the one-tap flow; it
        // is refused, so the session stays empty and the screen stays open with the other-login
        // link shown.
        quick.onTokenSuccess("{\"token\":\"13800000001." + System.currentTimeMillis() + ".0badc0de\"}");
        TestServer.settle();
        assertTrue(toast().endsWith("本机号码认证失败，请使用其他手机号登录"));
        assertFalse(Session.getBoolean("is_login"));
        assertTrue(Session.getString("token").isEmpty());
        assertFalse(quick.isFinishing());
        assertTrue(quick.findViewById(R.id.tv_other_login).isShown());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // A real one-tap through the button now logs in that number and posts one login event.
        tap(quick, R.id.tv_quick_login);
        assertTrue(Session.getBoolean("is_login"));
        assertEquals("13710080020", Session.getString("phone"));
        assertEquals(List.of("login"), events.got);
        EventBus.getDefault().unregister(events);
        opened(LoginNameActivity.class);
        assertTrue(quick.isFinishing());
    }

    @Test
    public void aCodeIsSentOnlyWithTheAgreementTickedAndAnElevenDigitNumberAndMustMatch() throws Exception {
        PhoneLoginActivity login = openLogin();
        type(login, R.id.et_phone_num, "13710080002");
        // Without the agreement ticked, the number is not checked at all.
        tap(login, R.id.tv_get_varify_code);
        assertEquals("请先勾选接受用户协议和隐私政策", toast());
        tap(login, R.id.if_privacy);
        // Ten digits fail the length check.
        type(login, R.id.et_phone_num, "1371008000");
        tap(login, R.id.tv_get_varify_code);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone_num, "23710080002"); // eleven characters, yet no mobile number
        tap(login, R.id.tv_get_varify_code);
        assertEquals("请输入正确的手机号", toast());
        // None of the three refusals started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_phone_num, "13710080002");
        tap(login, R.id.tv_get_varify_code);
        PhoneVarifyActivity verify = opened(PhoneVarifyActivity.class);
        // The wrong code is picked to differ from the real one: 111111 only when the real code is
        // 000000.
        String wrong = AppServer.lastSmsCode("13710080002").equals("000000") ? "111111" : "000000";
        type(verify, R.id.codeEditText, wrong);
        TestServer.settle();
        // A wrong code leaves the user logged out, with the verify screen open for another try.
        assertEquals("验证码错误或已过期", toast());
        assertFalse(Session.getBoolean("is_login"));
        assertFalse(verify.isFinishing());
    }

    @Test
    public void theSmsRequestIsSignedOverPrefixPhoneSaltAndItsSecondsTimestamp() throws Exception {
        AtomicReference<Uri> request = new AtomicReference<>();
        // A recording server on a free loopback port captures the raw request URI and answers with
        // code 1 and a message.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            request.set(Uri.parse(exchange.getRequestURI().toString()));
            byte[] body = "{\"code\":1,\"message\":\"验证码已发送\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        // The model builds its URL from Config.API_SERVER, so it must point here before the call.
        Config.API_SERVER = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
        try {
            AtomicReference<String> answer = new AtomicReference<>();
            new LoginModleImp().getVarifyCode(1, "13710080003", new OnLoginRequestInterface.GetVarifyCodeListener() {
                @Override
                public void getVarifyCodeSuccess(String message) {
                    answer.set(message);
                }

                @Override
                public void getVarifyCodeFail(String errorInfo) {
                    answer.set(errorInfo);
                }
            });
            // Either callback fills answer, so only the success message passes this check.
            assertEquals("验证码已发送", TestServer.await(answer::get));
        } finally {
            // Stopped in finally, so a failed wait does not leave the server running.
            recorder.stop(0);
        }
        Uri sent = request.get();
        assertEquals("/sms/app/verify_code/check_mobile_login/13710080003", sent.getPath());
        String time = sent.getQueryParameter("timestamp");
        // The timestamp is in seconds, so the millisecond clock is divided by 1000 and 60 seconds
        // of drift are allowed.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) < 60);
        // The sign is the MD5 of app, the path's check_mobile_login segment, the phone number, the
        // salt constant and the timestamp string, joined in that order.
        assertEquals(AppUtils.getMD5Code("appcheck_mobile_login13710080003YOUR_SMS_SIGN_SALT" + time), sent.getQueryParameter("sign"));
        assertEquals("1", sent.getQueryParameter("channel"));
    }

    @Test
    public void weChatLoginBindsAPhoneAndLogsTheBoundUserIn() throws Exception {
        // The package is registered before the social login button is tapped; the profile given
        // next supplies the nickname checked later.
        installApp("com.tencent.mm");
        PhoneLoginActivity login = openLogin();
        tap(login, R.id.if_privacy);
        UMShareAPI.answerNextPlatformInfo(Map.of("openid", "wx-open-10", "unionid", "wx-union-10", "screen_name", "微信小红",
                "gender", "女", "profile_image_url", "http://img.edu-app.example/wx10.png"));
        tap(login, R.id.ll_weixin);

        BindPhoneNumActivity bind = opened(BindPhoneNumActivity.class);
        // The bind screen names the platform in use before it asks for a number.
        assertTrue(((TextView) bind.findViewById(R.id.tv_platform)).getText().toString().startsWith("您正在使用微信登录"));
        type(bind, R.id.et_phone_num, "13710080010");
        tap(bind, R.id.tv_get_varify_code);
        PhoneVarifyActivity verify = opened(PhoneVarifyActivity.class);
        type(verify, R.id.codeEditText, AppServer.lastSmsCode("13710080010"));
        TestServer.settle();

        assertTrue(Session.getBoolean("is_login"));
        assertEquals("13710080010", Session.getString("phone"));
        // The nickname comes from the social profile's screen_name, not from the server default.
        assertEquals("微信小红", Session.getString("nickname"));
        opened(LoginNameActivity.class);
        // All three screens of the flow finish once the name screen opens.
        assertTrue(login.isFinishing() && bind.isFinishing() && verify.isFinishing());
    }

    @Test
    public void theFirstNameIsRequiredCutAtTwelveCharactersAndMayBeSkipped() throws Exception {
        TestServer.login("13710080011");
        LoginNameActivity name = Robolectric.buildActivity(LoginNameActivity.class).setup().get();
        // Whitespace alone counts as an empty name.
        type(name, R.id.et_name, "  ");
        tap(name, R.id.tv_submit);
        assertEquals("请输入孩子姓名", toast());
        assertFalse(name.isFinishing());
        type(name, R.id.et_name, "一二三四五六七八九十壹贰叁肆");
        // Fourteen characters are cut to twelve while typing, so the counter reads 12/12 and only
        // the first twelve are saved.
        assertEquals("12/12", ((TextView) name.findViewById(R.id.if_input_num)).getText().toString());
        tap(name, R.id.tv_submit);
        assertEquals("一二三四五六七八九十壹贰", Session.getString("nickname"));
        assertTrue(name.isFinishing());

        LoginNameActivity skipped = Robolectric.buildActivity(LoginNameActivity.class).setup().get();
        // Skipping closes the screen without saving a name.
        tap(skipped, R.id.if_skip);
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void weChatIsBoundToTheAccountFromTheProfile() throws Exception {
        // Binding starts from a logged-in account, through the social row on the profile screen.
        TestServer.login("13710080014");
        installApp("com.tencent.mm");
        StudentInfoActicity info = Robolectric.buildActivity(StudentInfoActicity.class).setup().get();
        UMShareAPI.answerNextPlatformInfo(Map.of("openid", "wx-open-14", "unionid", "wx-union-14", "screen_name", "小绑",
                "gender", "1", "profile_image_url", "http://img.edu-app.example/wx14.png"));
        tap(info, R.id.rl_wechat);
        assertEquals("微信绑定成功！", toast());
    }
}
