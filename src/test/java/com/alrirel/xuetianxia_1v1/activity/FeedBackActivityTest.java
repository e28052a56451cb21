/*
 * Robolectric tests for the feedback screen, reached from the 我 tab of a logged-in MainActivity.
 * The @Before step logs a test user in and stores the contact number the screen shows. It then
 * walks the started intents to the FeedBackActivity one and builds it. The activity and its text
 * box are kept in fields that both tests share. Helpers read the character counter and the text of
 * the latest toast.
 */
package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MeTab;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我 → 投诉建议: at most 300 characters, 发表 posts them; the dial row calls the service number. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity feedback;
    private EditText box;

    @Before
    public void open() throws Exception {
        TestServer.start();
        TestServer.login("13800000001");
        // SmsSession holds the ContactTel that the screen shows in tv_phonne and dials.
        SmsSession.setString("ContactTel", "400-800-1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_me));
        TestServer.settle();
        View me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeTab).findFirst().get().getView();
        tap(me.findViewById(R.id.rl_advice));
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !FeedBackActivity.class.getName().equals(started.getComponent().getClassName())) started = shadowOf(main).getNextStartedActivity();
        feedback = Robolectric.buildActivity(FeedBackActivity.class, started).setup().get();
        box = feedback.findViewById(R.id.et_feedback);
    }

    private static void tap(View view) {
        // Gives the main looper one second first, so pending delayed work runs before each click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private String counter() {
        return ((TextView) feedback.findViewById(R.id.tv_counter)).getText().toString();
    }

    private static String toast() {
        // ShadowToast.getLatestToast is null when no toast was shown, and the test then fails
        // here.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString();
    }

    @Test
    public void postsTheFeedbackAndDialsTheServiceNumber() throws Exception {
        assertEquals("400-800-1234", ((TextView) feedback.findViewById(R.id.tv_phonne)).getText().toString());
        tap(feedback.findViewById(R.id.rl_dialing));
        assertEquals("tel:400-800-1234", shadowOf(feedback).getNextStartedActivity().getDataString());

        box.setText("老师讲得很清楚");
        // The counter reads （length/300）. The seven characters typed give （7/300）.
        assertEquals("（7/300）", counter());
        // Submits through iconFontRight, then waits on settle before the toast is read.
        tap(feedback.findViewById(R.id.iconFontRight));
        TestServer.settle();
        assertEquals("提交建议成功", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackIsCutAt300CharactersAndAnEmptyBoxIsNotSent() throws Exception {
        // 301 characters are typed but the box keeps 300, so the last one is dropped and the
        // counter reads （300/300）.
        box.setText("好".repeat(301));
        assertEquals(300, box.getText().length());
        assertEquals("（300/300）", counter());

        box.setText("");
        assertEquals("（0/300）", counter());
        // Submitting an empty box shows a prompt and leaves the screen open.
        tap(feedback.findViewById(R.id.iconFontRight));
        TestServer.settle();
        assertEquals("请需要反馈的内容!", toast());
        assertFalse(feedback.isFinishing());
    }
}
