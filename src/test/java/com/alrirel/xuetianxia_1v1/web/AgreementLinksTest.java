/*
 * Opens each screen that shows agreement links and taps every link, recording the "link" extra of
 * the HtmlActivity each tap started. The screens are the splash consent dialog, the phone login
 * footer, settings, order pay and record-course pay. open() builds a screen with typed extras and
 * then drains the activities started during setup. tapLinksIn and tap both append to `opened`
 * through noteOpened, one entry per tap. The single final assert compares the whole list, so the
 * order of taps is part of what is tested.
 */
package com.alrirel.xuetianxia_1v1.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.activity.SettingsActicity;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.PhoneLoginActivity;
import com.alrirel.xuetianxia_1v1.main.SplashActivity;
import com.alrirel.xuetianxia_1v1.pay.view.OrderPayActivity;
import com.alrirel.xuetianxia_1v1.pay.view.RecordCoursePayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user agreement and privacy policy open in HtmlActivity from each place that links them. */
@RunWith(RobolectricTestRunner.class)
public class AgreementLinksTest {
    /**
     * Filled in tap order; it is compared as a whole at the end.
     */
    private final List<String> opened = new ArrayList<>();

    /** Notes the link of the page the last tap opened. */
    private void noteOpened() {
        // Pops the oldest recorded start. A tap that started nothing gives null here, so the step
        // fails instead of recording a link.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started screen must be HtmlActivity itself, not merely a screen with a link extra.
        assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
        opened.add(intent.getStringExtra("link"));
    }

    private void tapLinksIn(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Sorting by start offset makes the taps follow the text left to right. In the consent
        // dialog, for example, this puts the service agreement before the privacy policy, matching
        // the first two expected links.
        Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
        for (ClickableSpan span : spans) {
            span.onClick(text);
            noteOpened();
        }
    }

    private void tap(Activity activity, int id) {
        // Runs main-looper work that is due within a second before the click, so the view is ready
        // to be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        noteOpened();
    }

    private static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as key/value pairs. For example, ("h5_id", 0, "isQuickLoginUseful", false)
        // gives an int extra 0 and a boolean extra false. An odd count, or a value that is not an
        // Integer, Boolean or String, throws.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume, so its views exist and any
        // starts made on launch are already recorded.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;  // only taps count
        return activity;
    }

    @Test
    public void consentDialogLoginFooterSettingsAndPayScreensOpenTheirAgreements() throws Exception {
        TestServer.start();
        TestServer.login("13800000001");
        // The splash screen shows the consent dialog, which is read next as the latest dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        tapLinksIn(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cotent));
        tapLinksIn(open(PhoneLoginActivity.class, "h5_id", 0, "isQuickLoginUseful", false).findViewById(R.id.tv_pricavy));
        // The settings row opens the privacy page only, adding one entry.
        tap(open(SettingsActicity.class), R.id.rl_privacy);
        tap(open(OrderPayActivity.class, "behaviorId", 1, "courseID", 2, "isShowBreakDialog", false), R.id.tv_aggrement_link);
        tap(open(RecordCoursePayActivity.class, "name", "小学语文阅读理解精讲", "pay_id", 2, "rel_price", 9900, "thumb", ""),
                R.id.tv_aggrement_link);

        // Expected order: two consent dialog links, two from the login footer, then one each from
        // settings, order pay and record-course pay, seven in all.
        assertEquals(Arrays.asList(
                "http://h5.app.example/Agreement/1v1/service/service.html",
                "http://h5.app.example/Agreement/1v1/privacy/privacy.html",
                "http://h5.edu-portal.example/Agreement/1v1/service/service.html",
                "http://h5.edu-portal.example/Agreement/1v1/privacy/privacy.html",
                "http://h5.app.example/Agreement/1v1/privacy/privacy.html",
                "http://h5.example/Agreement/1v1/service/service.html",
                "http://h5.example/Agreement/1v1/service/service.html"), opened);
    }
}
