/*
 * Builds a ShowMessageFromWX request carrying a WXAppExtendObject with the given extInfo. The
 * request is sent through the WeChat SDK's MMessageActV2 to this app's package, the way WeChat
 * hands a message over. The recorded intent is then used to launch WXEntryActivity, and the screen
 * it started is returned. The tests check routing by the JSON "name" in extInfo, and the home
 * screen when extInfo is null. Each launch must leave WXEntryActivity finishing after it routes.
 */
package com.alrirel.xuetianxia_1v1.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat opens the app from a message: WXEntryActivity routes by the message's extInfo. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** Sends the message the way WeChat does and returns the screen WXEntryActivity starts. */
    private static Intent open(String extInfo) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = extInfo;
        req.message = new WXMediaMessage(app);
        Bundle bundle = new Bundle();
        // toBundle writes the request, message included, into the bundle that travels with the
        // intent.
        req.toBundle(bundle);
        // Marks the bundle as a message request; the app side's intent handling checks for this
        // token.
        bundle.putString("wx_token_key", ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application context = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://showmessage";
        args.bundle = bundle;
        // Robolectric records the activity start instead of running it, so the intent can be read
        // from the application's shadow.
        MMessageActV2.send(context, args);
        Intent fromWeChat = shadowOf(context).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // Routing happens during setup, after which the entry screen must already be finishing.
        assertTrue(entry.isFinishing());
        // Gives null when the entry screen started nothing, and the callers' getComponent() then
        // fails.
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void routesByExtInfo() {
        // only the intent is checked: the course screen would start its video poll
        Intent course = open("{\"name\":\"recordVideo\",\"id\":4,\"section_id\":12}");
        assertEquals("com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity", course.getComponent().getClassName());
        assertEquals(4, course.getIntExtra("xtx_id", 0));
        assertEquals(12, course.getIntExtra("lastSectionId", 0));

        assertEquals("com.alrirel.xuetianxia_1v1.wallet.v.MyWalletActivity",
                open("{\"name\":\"activityWallet\"}").getComponent().getClassName());
        // A "share" message also lands on the home screen.
        assertEquals("com.alrirel.xuetianxia_1v1.main.MainActivity",
                open("{\"name\":\"share\"}").getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutExtInfoOpensTheHomeScreen() {
        assertEquals("com.alrirel.xuetianxia_1v1.main.MainActivity", open(null).getComponent().getClassName());
    }
}
