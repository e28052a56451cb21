package com.alrirel.xuetianxia_1v1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.login.modle.OnLoginRequestInterface;
import com.alrirel.xuetianxia_1v1.utils.Config;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/** Starts the server stand-in once and points the app's Config.API_SERVER and the picture host (xtx.IMAGE_SERVER) at it. */
public final class TestServer {
    private static AppServer server;
    private static Object application;

    /** Also drops, once per test, the EventBus subscribers that earlier tests' screens left registered. */
    public static synchronized void start() {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("xtx.IMAGE_SERVER", server.baseUrl() + "qiniu/");
        }
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            try {
                Field instance = EventBus.class.getDeclaredField("defaultInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Config.API_SERVER = server.baseUrl();
    }

    /** Runs the main looper until the app's asynchronous answer has arrived (10 s at most). */
    public static <T> T await(Supplier<T> answer) throws InterruptedException {
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    /** Lets the app's requests to the server come back and their answers run (about 1 s). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's login model with the SMS code the server sent, then loads the user's details as the login screens do. */
    public static void login(String phone) throws InterruptedException {
        LoginModleImp model = new LoginModleImp();
        AtomicReference<String> answer = new AtomicReference<>();
        model.getVarifyCode(1, phone, new OnLoginRequestInterface.GetVarifyCodeListener() {
            @Override
            public void getVarifyCodeSuccess(String message) {
                answer.set("sent");
            }

            @Override
            public void getVarifyCodeFail(String errorInfo) {
                answer.set(errorInfo);
            }
        });
        if (!"sent".equals(await(answer::get))) {
            throw new AssertionError("SMS code: " + answer.get());
        }
        answer.set(null);
        model.userLogin(phone, AppServer.lastSmsCode(phone), "robolectric", "nukonow", 0, new OnLoginRequestInterface.GetTokenoListener() {
            @Override
            public void getTokenSuccess(String str_api_token, boolean newRegister) {
                answer.set("ok");
            }

            @Override
            public void getTokenFail(String errorInfo) {
                answer.set(errorInfo);
            }

            @Override
            public void unBindPhone(String str_api_token, boolean newRegister) {
                answer.set("unbound");
            }
        });
        if (!"ok".equals(await(answer::get))) {
            throw new AssertionError("login: " + answer.get());
        }
        answer.set(null);
        model.getuserInfo(new OnLoginRequestInterface.GetInfoListener() {
            @Override
            public void getUserInfoSuccess() {
                answer.set("ok");
            }

            @Override
            public void getUserInfFail(String errorInfo) {
                answer.set(errorInfo);
            }
        });
        if (!"ok".equals(await(answer::get))) {
            throw new AssertionError("user info: " + answer.get());
        }
    }
}
