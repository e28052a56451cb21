/*
 * Before each test, opens MainActivity on the 我 tab for a logged-in user, then follows two rows.
 * The screen-casting row starts HtmlActivity with its guide page. The share row opens a board
 * whose two WeChat buttons share through ShareAction. The local tap helper moves the clock a
 * second before each click so the tap guard lets it through.
 */
package com.alrirel.xuetianxia_1v1.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.web.DWebView;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我 → 我要投屏 opens the guide page; 我 → 分享好友 shares the download page to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ProjectionAndShareTest {
    private MainActivity main;
    private View me;

    @Before
    public void open() throws Exception {
        TestServer.start();
        TestServer.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is the local tap, so a second passes before switching to 我.
        tap(main.findViewById(R.id.ll_me));
        TestServer.settle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above empties the started-activity queue, so each test reads only what its own
        // tap starts.
        me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeTab).findFirst().get().getView();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void theScreenCastingGuideOpensItsPage() {
        tap(me.findViewById(R.id.rl_projection_screen));
        Intent started = shadowOf(main).getNextStartedActivity();
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, started).setup().get();
        assertEquals("我要投屏", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // getView on DWebView gives the platform WebView, whose last loaded URL the shadow
        // records.
        WebView web = (WebView) ((DWebView) page.findViewById(R.id.webView)).getView();
        assertEquals("https://h5.edu-app.example/1v1/advert/projection/android.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharingToWeChatClosesTheBoardOnceWeChatTookIt() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package under WeChat's name makes the board treat WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        tap(me.findViewById(R.id.rl_share_friend));
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());

        // WeChat's app is not reached: the board stays for another try
        tap(board.getContentView().findViewById(R.id.ll_weichat));
        assertTrue(board.isShowing());
        // Tells ShareAction to answer the next share to the circle. That tap then closes the
        // board, unlike the chat tap just before it.
        ShareAction.answerNextShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        tap(board.getContentView().findViewById(R.id.ll_weichat_circle));
        assertFalse(board.isShowing());
    }
}
