/*
 * Follows the customer-service contact from two places on a logged-out MainActivity. The home
 * tab's icon opens a dialog whose phone row starts a dial intent, and the 我 tab's service row
 * dials the same number. Both checks use the number from the test server's home configuration, so
 * the dialog text and both dial URIs must agree.
 */
package com.alrirel.xuetianxia_1v1.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.view.HomeTab;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The 首页 header's service icon; WeChat is not installed here, so the QR/phone dialog answers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void theServiceIconShowsTheHomeConfigsContactAndDialsIt() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 0)).setup().get();
        TestServer.settle();
        // The extra second of main-looper time lets the clicks below pass the tap guard. The drain
        // that follows empties the started-activity queue, so the next intent read after the phone
        // click is the dial intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(main).getNextStartedActivity() != null) ; // logged out, the start opened the login screen too
        Fragment home = null;
        // Picks the HomeTab among the attached fragments. If none is found, home stays null and
        // the click below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeTab) home = f;
        home.getView().findViewById(R.id.if_call_teacher).performClick();

        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        assertEquals("Tel: 400-800-1234", ((TextView) contact.findViewById(R.id.tv_phone)).getText().toString());
        contact.findViewById(R.id.if_phone).performClick();
        // This is the first activity started after the drain above.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // 我 → 客服电话 dials the same number
        contact.dismiss();
        main.findViewById(R.id.ll_me).performClick();
        // The clock has to pass the tap guard and the MeTab view has to exist before its row can
        // be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeTab) f.getView().findViewById(R.id.rl_customer_service).performClick();
        assertEquals("tel:400-800-1234", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
