/*
 * Robolectric tests that drive the course-booking screens against TestServer. The
 * grade-and-subject screen either books the free trial or forwards to the package screen, which
 * prices a package and creates the order that the pay screen shows. Every step follows one order:
 * build a screen or tap, then call TestServer.settle() so the server answers land before anything
 * is asserted. Screens the app started are read back from the shadow and built with the exact
 * intent that started them. Session values set by TestServer.login decide which account, trial
 * flag and coupons each test sees.
 */
package com.alrirel.xuetianxia_1v1.course.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.login.modle.OnLoginRequestInterface;
import com.alrirel.xuetianxia_1v1.pay.view.OrderPayActivity;
import com.alrirel.xuetianxia_1v1.pay.view.PaySuccessActivity;
import com.alrirel.xuetianxia_1v1.utils.Session;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/** Book the free trial lesson; choose a package and create the order, with its guards. */
@RunWith(RobolectricTestRunner.class)
public class CourseBookingTest {

    @Before
    public void setUp() {
        // Runs before each test; each test then chooses its own account with TestServer.login.
        TestServer.start();
    }


    /** A person's tap: taps within 600 ms of the last are dropped, and lists lay out on the next frame. */
    private static void tap(View view) {
        // Advancing one simulated second clears the 600 ms repeat-tap window and runs pending
        // layout, so the click is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Taps the row at position in the RecyclerView list; view is the id of a child inside that
     * row, or 0 to tap the whole row.
     */
    private static void tapRow(Activity screen, int list, int position, int view) {
        // Idles first because findViewHolderForAdapterPosition returns null for a row not yet laid
        // out, and itemView below would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = screen.findViewById(list);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? row : row.findViewById(view)).performClick();
    }

    private static String toast() {
        // Reads the TextView with id 2345 inside the latest toast's view; if no toast was shown,
        // getLatestToast gives null and the test fails with an exception.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString();
    }

    /**
     * A wrong id gives null here and a NullPointerException, so a missing view fails loudly.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The grade-and-subject screen as the home tab opens it: picks 一年级 and 数学 and submits. */
    private static SelecetCourseInfoActivity chooseGradeAndSubject(boolean isNeedPay) throws InterruptedException {
        // isNeedPay chooses the flow: false books the trial, true leads to the package screen, and
        // the label asserted below ends in 体验课 or 课程 to match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelecetCourseInfoActivity.class).putExtra("isNeedPay", isNeedPay);
        SelecetCourseInfoActivity screen = Robolectric.buildActivity(SelecetCourseInfoActivity.class, intent).setup().get();
        // The grade list comes from the server, so it must settle before row 0 exists; the subject
        // list loads after the grade tap, hence the second settle.
        TestServer.settle();
        tapRow(screen, R.id.rv_grade, 0, R.id.tv_name);
        TestServer.settle();
        tapRow(screen, R.id.rv_course_name, 1, R.id.tv_name);
        assertEquals("一年级数学的1对1" + (isNeedPay ? "课程" : "体验课"), text(screen, R.id.tv_select_course_info));
        // The next screen or a refusal toast appears only after the server answers, which the
        // final settle waits for.
        tap(screen.findViewById(R.id.tv_submit));
        TestServer.settle();
        return screen;
    }

    @Test
    public void bookFreeTrialLesson() throws Exception {
        TestServer.login("13900000025");
        // The account starts without the trial: after login the session flag is_experienced reads
        // 0.
        assertEquals(0, Session.getInt("is_experienced"));

        SelecetCourseInfoActivity screen = chooseGradeAndSubject(false);
        // getNextStartedActivity pops the recorded intent, so the assertNull further down sees
        // only what the second attempt started.
        Intent booked = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), booked.getComponent().getClassName());
        assertEquals("预约成功", text(Robolectric.buildActivity(PaySuccessActivity.class, booked).setup().get(), R.id.tv_msg));
        // A successful booking sets the local flag to 1.
        assertEquals(1, Session.getInt("is_experienced"));

        // a second device where the account logged in before the booking still holds 0
        Session.setInt("is_experienced", 0);
        // With the flag forced back to 0 the screen still submits, so the refusal must come from
        // the server, shown as a toast with no screen started.
        screen = chooseGradeAndSubject(false);
        assertEquals("该账号已领取试听课，不可重复领取", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void choosePackageAndCreateOrder() throws Exception {
        // has had the trial, holds the coupon 满1000减100
        TestServer.login("13800000004");
        SelecetCourseInfoActivity choice = chooseGradeAndSubject(true);
        // With isNeedPay true the submit leads to SelectCoursePacActivity instead of a booking.
        Intent toPackages = shadowOf(choice).getNextStartedActivity();
        assertEquals(SelectCoursePacActivity.class.getName(), toPackages.getComponent().getClassName());

        SelectCoursePacActivity packages = Robolectric.buildActivity(SelectCoursePacActivity.class, toPackages).setup().get();
        // The package screen loads packages and coupons from the server on creation; settle before
        // reading any price.
        TestServer.settle();
        assertEquals("一年级 数学", text(packages, R.id.tv_grade_subject));
        // 10课时套餐 1800 → 1500, flash sale −300 (counting down), 2 hours given, coupon −100
        assertEquals("¥1800.00", text(packages, R.id.tv_item_price1));
        assertEquals("-¥300.00", text(packages, R.id.tv_favourable_info));
        assertEquals("-¥300.00", text(packages, R.id.tv_seckill_info));
        // The flash-sale countdown must be visible, marking the sale as still running.
        assertEquals(View.VISIBLE, packages.findViewById(R.id.cdv_seckill_cdv).getVisibility());
        assertEquals("赠2课时", text(packages, R.id.tv_buy_gift));
        assertEquals("-100.00 >", text(packages, R.id.tv_coupon_info));
        assertEquals("共12个课时 共600分钟", text(packages, R.id.tv_total_num_info));
        assertEquals("¥1100.00", text(packages, R.id.tv_rel_price2));

        tap(packages.findViewById(R.id.tv_submit));
        TestServer.settle();
        Intent toPay = shadowOf(packages).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());
        // The two defaults differ, 0 and −1, so the check fails if either intent lacks courseID.
        assertEquals(toPackages.getIntExtra("courseID", 0), toPay.getIntExtra("courseID", -1));
        // the order the server made is the one the screen priced
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, toPay).setup().get();
        TestServer.settle();
        // The pay screen loads the created order from the server, so a matching ¥1100.00 shows the
        // server priced it as the package screen did.
        assertEquals("¥1100.00", text(pay, R.id.tv_real_price));
    }

    /** The package screen as the grade-and-subject screen opens it, its packages and coupons loaded. */
    private static SelectCoursePacActivity packages(int gradeId, String gradeName) throws InterruptedException {
        // Supplies the extras the package screen is given by the grade screen: grade id and name,
        // with the subject fixed at 语文.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCoursePacActivity.class)
                .putExtra("gradeID", gradeId).putExtra("gradeName", gradeName).putExtra("subjectName", "语文");
        SelectCoursePacActivity screen = Robolectric.buildActivity(SelectCoursePacActivity.class, intent).setup().get();
        TestServer.settle();
        return screen;
    }

    /**
     * Expects the given refusal toast and no started screen; the tap helper's one-second idle also
     * clears the repeat-tap guard between submits.
     */
    private static void refusedOnSubmit(SelectCoursePacActivity screen, String message) throws InterruptedException {
        tap(screen.findViewById(R.id.tv_submit));
        TestServer.settle();
        assertEquals(message, toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void gradeWithoutPackagesRefusesTheOrder() throws Exception {
        TestServer.login("13800000004");
        // a screen whose answer fails to show ends in RxJava's error handler, out of the test's sight
        List<Throwable> errors = new ArrayList<>();
        // Collects errors RxJava cannot deliver, so they are not thrown on a thread the test does
        // not watch; reset right after so later tests get the default handler back.
        RxJavaPlugins.setErrorHandler(errors::add);
        // no package is on sale for this grade
        SelectCoursePacActivity none = packages(99, "高三");
        RxJavaPlugins.reset();
        // An empty list means the empty answer for grade 99 was shown without an error, and submit
        // stays disabled because nothing can be ordered.
        assertEquals(List.of(), errors);
        assertFalse(none.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void offersAndCouponsOutOfDateRefuseTheOrder() throws Exception {
        TestServer.login("13800000004");
        // 一年级 20课时套餐: its buy-two-get-five offer ended yesterday
        SelectCoursePacActivity grade1 = packages(1, "一年级");
        // Row 1 of the package list is the 20-lesson package; id 0 taps the whole row.
        tapRow(grade1, R.id.rv_course_pac, 1, 0);
        TestServer.settle();
        assertEquals("买赠已结束", text(grade1, R.id.tv_gift_buy_end_tips));
        refusedOnSubmit(grade1, "订单创建失败，请重新购买！");

        // 初一 10课时套餐: its flash sale ended two days ago
        SelectCoursePacActivity grade3 = packages(3, "初一");
        // No row is tapped here, so the package shown on load for grade 3 is the one whose ended
        // flash sale is reported.
        assertEquals("秒杀已结束", text(grade3, R.id.tv_seckill_end_tips));
        refusedOnSubmit(grade3, "订单创建失败，请重新购买！");

        // 一年级 10课时套餐 with the coupon, whose end passes while the screen stays open
        grade1 = packages(1, "一年级");
        // Opening the coupon item shows a popup, read back from the application shadow as the
        // latest popup window.
        tap(grade1.findViewById(R.id.rl_coupon_item));
        PopupWindow coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = coupons.getContentView().findViewById(R.id.rv);
        // Idle so the popup's list lays out its rows before a view holder is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CouponBean coupon = (CouponBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0);
        // The bean is changed in place in the adapter's own data, giving the coupon an expiry
        // already past while the screen still offers it; after selecting it, submit is refused
        // with the coupon toast.
        coupon.setExpire_end_at("2024-01-01 00:00:00");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        refusedOnSubmit(grade1, "此订单不可用使用该优惠券！");
    }
}
