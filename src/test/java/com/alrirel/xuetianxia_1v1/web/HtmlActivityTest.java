/*
 * Opens HtmlActivity with link, title and isNeedTopBar extras, then takes the JavaScript interface
 * registered as "_dsbridge" on the system WebView inside DWebView. call() invokes it the way a
 * page script would. The tests check three things: token and user details reach only pages under
 * Config.H5_ONLINE; the bridge drives the top bar and routes openNativeView to native screens,
 * asking for a login first; and share data without a description is refused with a toast. open()
 * replaces `activity` and `bridge`, so later calls go to the newest page.
 */
package com.alrirel.xuetianxia_1v1.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An H5 page in HtmlActivity calling the app through the bridge object DWebView registers for it. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
    /**
     * Replaced on each open(), as is bridge.
     */
    private HtmlActivity activity;
    private DWebView bridge;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private void open() {
        open("about:blank");
    }

    private void open(String link) {
        Intent intent = new Intent().putExtra("link", link).putExtra("title", "活动").putExtra("isNeedTopBar", true);
        activity = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        // what a page's window._dsbridge is: the object registered on the system web view under the X5 one
        DWebView webView = activity.findViewById(R.id.webView);
        // getJavascriptInterface gives null when nothing was registered under that name, and the
        // first call() would then throw.
        bridge = (DWebView) shadowOf((WebView) webView.getView()).getJavascriptInterface("_dsbridge");
    }

    /** window._dsbridge.call(method, JSON.stringify(arg)) */
    private String call(String method, Object arg) {
        // String arguments are JSON-quoted and everything else goes through String.valueOf. "邀请有礼"
        // becomes "\"邀请有礼\"", null becomes "null", and a JSONObject becomes its JSON text.
        return bridge.call(method, arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
    }

    private String startedScreen() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Pops the next started intent and drops the app package prefix. For example,
        // "com.alrirel.xuetianxia_1v1.wallet.v.MyWalletActivity" becomes
        // "wallet.v.MyWalletActivity", and nothing started gives null.
        return next == null ? null : next.getComponent().getClassName().replace("com.alrirel.xuetianxia_1v1.", "");
    }

    @Test
    public void pageReadsTheTokenAndDrivesTheTopBar() throws Exception {
        TestServer.login("13800000001");
        // Points the H5 address at the test server, so the page opened next counts as one of the
        // app's own.
        Config.H5_ONLINE = Config.API_SERVER + "smallclass";
        open(Config.H5_ONLINE + "/?package_id=1&class_id=1");
        View topbar = activity.findViewById(R.id.topbar);
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, topbar.getVisibility());
        assertEquals("活动", title.getText().toString());

        // The token comes back JSON-quoted, which is why the stored one is quoted before
        // comparing.
        assertEquals(JSONObject.quote(Session.getString("token")), call("getToken", null));
        call("hideTopBar", null);
        assertEquals(View.GONE, topbar.getVisibility());
        call("showTopBar", null);
        assertEquals(View.VISIBLE, topbar.getVisibility());
        call("updateTopBarText", "邀请有礼");
        assertEquals("邀请有礼", title.getText().toString());
        // appBack finishes the screen rather than navigating inside the web view.
        call("appBack", null);
        assertTrue(activity.isFinishing());

        // a page from elsewhere gets neither the token nor the user's details
        open("https://news.example/today.html");
        // The bridge answers the JSON text "null", not a Java null, for pages outside H5_ONLINE.
        assertEquals("null", call("getToken", null));
        assertEquals("null", call("getUserInfo", null));
    }

    @Test
    public void openNativeViewRoutesByPageAndAsksForALoginFirst() throws Exception {
        open();
        call("openNativeView", new JSONObject().put("page", "couponList"));
        // Without a login, and with needLogin left unset, the request is diverted to the
        // quick-login screen.
        assertEquals("login.login.quick.view.QuickLogin", startedScreen());
        call("openNativeView", new JSONObject().put("page", "couponList").put("needLogin", false));
        assertEquals("coupon.v.CouponActivity", startedScreen());

        TestServer.login("13800000001");
        call("openNativeView", new JSONObject().put("page", "tradeList"));
        // Peeked before startedScreen pops it, so the extras of the same intent can still be read.
        Intent trades = shadowOf(activity).peekNextStartedActivity();
        assertEquals("order.PaymentListActivity", startedScreen());
        assertEquals(1, trades.getIntExtra("smallTradePage", 0));
        call("openNativeView", new JSONObject().put("page", "activityWallet"));
        assertEquals("wallet.v.MyWalletActivity", startedScreen());
        call("openNativeView", new JSONObject().put("page", "unknown"));
        // An unknown page name starts nothing, so startedScreen gives null.
        assertEquals(null, startedScreen());
        call("openNativeView", new JSONObject().put("page", "smallCourseList"));
        Intent main = shadowOf(activity).peekNextStartedActivity();
        assertEquals("main.MainActivity", startedScreen());
        // smallCourseList goes home with flag 2, and the web screen closes itself as well.
        assertEquals(2, main.getIntExtra("flag", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShareWithoutADescriptionIsTurnedDownWithANote() throws Exception {
        open();
        // The data has a link, a title and an image but no description, which is what
        // openSharePopup then refuses.
        call("updateShareData", new JSONObject().put("shareUrl", "https://h5.edu-app.example/invite").put("title", "邀请有礼")
                .put("imageUrl", "https://img.edu-app.example/invite.png"));
        call("openSharePopup", null);
        assertEquals("分享的链接描述为空!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString());
    }
}
