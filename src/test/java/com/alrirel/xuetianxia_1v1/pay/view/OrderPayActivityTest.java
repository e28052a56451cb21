/*
 * Drives the order checkout screen end to end against the stub server that setUp starts. A helper
 * places a real order through the course models, and another opens the checkout with the extras
 * the package screen sends. Taps first wait out the screen's double-tap guard, then let the
 * server's answers arrive, and the tests read the screen's text, the activity it starts and
 * whether it finishes. Alipay's answer is a static switch on PayTask that a test sets and tearDown
 * clears. WeChat's answer comes from building WXPayEntryActivity with a paid response.
 */
package com.alrirel.xuetianxia_1v1.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.course.model.OnSelectCourseInterface;
import com.alrirel.xuetianxia_1v1.course.model.OnSelectCoursePacListener;
import com.alrirel.xuetianxia_1v1.course.model.SelectCourseInfoMImp;
import com.alrirel.xuetianxia_1v1.course.model.SelectCoursePacMImp;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay a 1-to-1 order with the balance, WeChat Pay or Alipay, before it expires. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    @Before
    public void setUp() {
        // Each test needs the stub server running before it logs in or places an order; the login
        // itself is done inside each test.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // PayTask's paid answer is static, so a test that sets it to true would otherwise make
        // Alipay succeed in every later test.
        PayTask.setAnswerPaid(false);
    }

    /** Creates an unpaid order as the course screens do (一年级数学, 10课时套餐) and answers its course id. */
    private static int newOrder() throws InterruptedException {
        // The bean arrives through a callback, so it is kept in an AtomicReference whose getter is
        // handed to TestServer.await.
        AtomicReference<CourseCommitBean> course = new AtomicReference<>();
        new SelectCourseInfoMImp().postCommitCourse(Session.getString("token"), 2, 1, 0, new OnSelectCourseInterface.PosterOrderCommonInfoListener() {
            @Override
            public void postOrderCommonInfoSuccess(CourseCommitBean bean, int serverCode) {
                course.set(bean);
            }

            @Override
            public void postOrderCommonInfoFailed(String erroInfo) {
            }
        });
        int courseId = TestServer.await(course::get).getId();
        AtomicReference<Integer> created = new AtomicReference<>();
        new SelectCoursePacMImp().createPayment(courseId, 1, 0, new OnSelectCoursePacListener.CreatePaymentInterface() {
            @Override
            public void createPaymentSuccess(int serverCode) {
                created.set(serverCode);
            }

            @Override
            public void createPaymentFail(String data) {
                // -1 is never the code the assertion below accepts, so a failed payment shows up
                // as a failed equality with a value to read.
                created.set(-1);
            }
        });
        // Only server code 1 counts as created; the course id, not the payment, is what the
        // checkout is opened with.
        assertEquals(1, (int) TestServer.await(created::get));
        return courseId;
    }

    /** The checkout as the package screen opens it. */
    private static OrderPayActivity checkout(int courseId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("courseID", courseId).putExtra("isShowBreakDialog", true).putExtra("behaviorId", -1);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        // Settling after setup lets requests made while the screen was created be answered before
        // the test reads the screen.
        TestServer.settle();
        return pay;
    }

    /** A person's tap (taps within 600 ms of the last are dropped), then the answers it brings. */
    private static void tap(OrderPayActivity pay, int id) throws InterruptedException {
        // Moving the main looper on by a full second puts each tap outside the 600 ms window, so
        // no tap in a test is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pay.findViewById(id).performClick();
        TestServer.settle();
    }

    private static String text(OrderPayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private static void assertPaid(OrderPayActivity pay) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second check on
        // the same screen would see null.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功", next.getStringExtra("titleMsg"));
        assertTrue(pay.isFinishing());
    }

    private static void assertUnpaid(OrderPayActivity pay) {
        // A null next intent means no success screen was started since the last check on this
        // screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payWithTheBalance() throws Exception {
        TestServer.login("13800000004");
        OrderPayActivity pay = checkout(newOrder());
        assertEquals("一年级数学1对1课程", text(pay, R.id.tv_project));
        assertEquals("¥1200.00", text(pay, R.id.tv_real_price));
        assertEquals("¥2000.00", text(pay, R.id.tv_reamin));
        assertEquals("待付款", text(pay, R.id.tv_pay_effective_title));

        // With 2000 on the account and 1200 due, choosing the balance row and then submitting
        // completes the payment.
        tap(pay, R.id.rl_remian);
        tap(pay, R.id.tv_submit);
        assertPaid(pay);
        // what is left of the balance: 2000 − 1200
        assertEquals("¥800.00", text(pay, R.id.tv_reamin));
    }

    @Test
    public void eachPayMethodPaysOnlyWhenPaid() throws Exception {
        TestServer.login("13900000027");
        OrderPayActivity pay = checkout(newOrder());

        // a new account has no balance
        tap(pay, R.id.rl_remian);
        tap(pay, R.id.tv_submit);
        // The toast's message view is found by the id its layout gives it; the message says the
        // balance is too low.
        assertEquals("余额不足,请更换支付方式！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText());
        assertUnpaid(pay);

        // the person leaves Alipay without paying
        tap(pay, R.id.rl_alipay);
        tap(pay, R.id.tv_submit);
        assertUnpaid(pay);

        // WeChat is not installed here: the SDK sends nothing
        tap(pay, R.id.rl_weichat);
        tap(pay, R.id.tv_submit);
        assertUnpaid(pay);

        // WeChat answers paid, as it does to WXPayEntryActivity
        Robolectric.buildActivity(WXPayEntryActivity.class, LessonScreens.answerWeChatPaid()).setup();
        // Building the WeChat entry activity alone completes this checkout, so the checkout learns
        // the WeChat result from that activity and not from its own submit.
        assertPaid(pay);

        // Alipay answers paid
        pay = checkout(newOrder());
        PayTask.setAnswerPaid(true);
        tap(pay, R.id.rl_alipay);
        tap(pay, R.id.tv_submit);
        assertPaid(pay);
    }

    @Test
    public void submitNeedsTheAgreementAndAnOpenOrder() throws Exception {
        TestServer.login("13900000027");
        OrderPayActivity pay = checkout(newOrder());
        View submit = pay.findViewById(R.id.tv_submit);
        // The agreement starts ticked, and each tap on it toggles whether submit is enabled.
        assertTrue(submit.isEnabled());
        tap(pay, R.id.if_check_aggrement);
        assertFalse(submit.isEnabled());
        tap(pay, R.id.if_check_aggrement);
        assertTrue(submit.isEnabled());

        // the order closes 30 minutes after it was made
        assertEquals(View.VISIBLE, pay.findViewById(R.id.cdv_time).getVisibility());
        // Moving the looper clock 30 minutes lets the countdown run out: its view hides and submit
        // is disabled even with the agreement ticked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(View.GONE, pay.findViewById(R.id.cdv_time).getVisibility());
        assertFalse(submit.isEnabled());
    }
}
