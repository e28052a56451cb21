/*
 * Static entry points for error reporting through Sentry. init configures the client with a
 * project DSN and SelfSentryClientFactory, and upLoadInfo sends one ERROR-level event for a caught
 * throwable. The event text is built from a current-user section, an optional URL section and the
 * caller's description. The throwable is attached as an ExceptionInterface so its stack trace goes
 * with the event.
 */
package com.alrirel.xuetianxia_1v1.sentry;

import android.content.Context;
import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.utils.Session;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

public class SentryManager {

    /**
     * Sentry初始化
     */
    public static void init(Context application) {

        Sentry.init(
                "http://PUBLIC_KEY@sentry.example/5",
                new SelfSentryClientFactory(application));

    }

    /**
     * 发送消息
     */
    public static void upLoadInfo(Throwable e, String url, String description) {
        // With a logged-out user and no url, the message is the user header, 【未登录】, a lone
        // newline, then the description block.
        Sentry.capture(new EventBuilder()
                .withMessage(getCurrentUserInfo() + "\n" + praseUrlInfo(url) + "-------------------------Description-----------------------\n" + "【Description】 = " + description + "\n" + "----------------------------------------------------\n")
                .withLevel(Event.Level.ERROR)
                .withLogger("ALEX 来活了")
                .withSentryInterface(new ExceptionInterface(e)));
    }


    /**
     * 解析URL
     */
    private static String praseUrlInfo(String url) {
        // A null or empty url still returns a newline, so the description header starts on its own
        // line.
        if (TextUtils.isEmpty(url)) {
            return "\n";
        }

        return "-----------------------------URL---------------------------\n" + url + " \n";
    }


    private static String getCurrentUserInfo() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("-------------------用户信息---------------------\n");
        // Login state and profile fields are read from Session at call time, so each event
        // reflects whoever is signed in when the error is reported.
        boolean loginState = Session.getBoolean("is_login");
        if (loginState) {
            buffer.append("【已登录】");
            buffer.append("id = " + Session.getInt("id") + "\n");
            buffer.append("xtx_uid = " + Session.getInt("xtx_uid") + "\n");
            buffer.append("nickname = " + Session.getString("nickname") + "\n");
            // the session token is never sent to the error reporter
            buffer.append("token = ******\n");
            buffer.append("phone = " + Session.getString("phone") + "\n");
            buffer.append("is_teacher = " + Session.getInt("is_teacher") + "\n");
            buffer.append("is_experienced = " + Session.getInt("is_experienced") + "\n");
            buffer.append("account_remain = " + Session.getInt("account_remain") + "\n");
        } else {
            buffer.append("【未登录】");
        }
        return buffer.toString();

    }
}
