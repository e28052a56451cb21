/*
 * Tests PaymentListActivity's three order tabs for the seed user against TestServer: 1对1, 小班课 and
 * 公开课. Helpers open the list on a given tab, find fragments by class and order_type, and tap a
 * view in the first row whose bean passes a predicate. They wait on the server after each step and
 * idle the main looper so rows exist and taps are not dropped. The tests check where each order
 * state leads, how tab counts change after a delete, and that the list still opens when
 * small-class orders fail.
 */
package com.alrirel.xuetianxia_1v1.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.order.view.OneToOneOrderFragment;
import com.alrirel.xuetianxia_1v1.order.view.RecordCourseOrderDetailActivity;
import com.alrirel.xuetianxia_1v1.order.view.RecordCourseOrderListFragment;
import com.alrirel.xuetianxia_1v1.order.view.SmallClassOrderFragment;
import com.alrirel.xuetianxia_1v1.order.view.SmallOrderDetailsActivity;
import com.alrirel.xuetianxia_1v1.pay.view.OrderPayActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The seed user's 1-to-1, small-class and open-course orders in 我的订单, and what each
 * order's state lets the person do.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentListActivityTest {

    @Before
    public void setUp() throws InterruptedException {
        TestServer.start();
        // the small-class web pages, served by the stand-in
        Config.H5_ONLINE = Config.API_SERVER + "smallclass";
        // Logging in follows the H5_ONLINE change and the server start, so every screen built
        // later has a user.
        TestServer.login("13800000001");
    }

    /** 我的订单 as the Me tab opens it, on the given tab (0 1对1, 1 小班课, 2 公开课). */
    private static PaymentListActivity orders(int tab) throws InterruptedException {
        // smallTradePage picks the tab shown first: 0 1对1, 1 小班课, 2 公开课.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentListActivity.class).putExtra("smallTradePage", tab);
        PaymentListActivity list = Robolectric.buildActivity(PaymentListActivity.class, intent).setup().get();
        TestServer.settle();
        // Waiting for the server answers and then one idle second lets the rows lay out.
        idle();
        return list;
    }

    /** Lets a second pass over the clock: lists lay out, and taps are not taken for double taps. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type, int orderType) {
        // Returns the first fragment of the class that has no arguments or has the given
        // order_type. For example, with Fragment.class and 0, the first child page whose
        // order_type is 0 is returned, which is 全部.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && (f.getArguments() == null || f.getArguments().getInt("order_type") == orderType)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + orderType);
    }

    private static String tab(Fragment tabs, int index) {
        // Reads a tab's title, whose count changes as orders are deleted.
        return String.valueOf(((TabLayout) tabs.getView().findViewById(R.id.tablayout)).getTabAt(index).getText());
    }

    /** Taps a view in the first row whose order matches, and lets the answers come back. */
    @SuppressWarnings("unchecked")
    private static <T> void tapRow(Fragment page, Predicate<T> order, int view) throws InterruptedException {
        RecyclerView rows = page.getView().findViewById(R.id.rv);
        BaseQuickAdapter<T, ?> adapter = (BaseQuickAdapter<T, ?>) rows.getAdapter();
        List<T> data = adapter.getData();
        // The search has no bound: if no order matches, data.get throws IndexOutOfBoundsException
        // and the test fails there.
        int index = 0;
        while (!order.test(data.get(index))) index++;
        // Adapter positions count header rows, so data index 2 under one header is position 3; the
        // list is scrolled there and idled so that view holder exists before the click.
        rows.scrollToPosition(index + adapter.getHeaderLayoutCount());
        idle();
        rows.findViewHolderForAdapterPosition(index + adapter.getHeaderLayoutCount()).itemView.findViewById(view).performClick();
        TestServer.settle();
    }

    private static void confirm() throws InterruptedException {
        // Idling first lets the dialog show and keeps the click from being taken as a double tap.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        TestServer.settle();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Reads the next activity this screen started and asserts its class before returning the
        // intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void oneToOneOrders() throws Exception {
        PaymentListActivity list = orders(0);
        OneToOneOrderFragment tabs = fragment(list.getSupportFragmentManager(), OneToOneOrderFragment.class, 0);
        Fragment all = fragment(tabs.getChildFragmentManager(), Fragment.class, 0);
        // The all-orders tab starts with 4 orders.
        assertEquals("全部订单(4)", tab(tabs, 0));

        // an unpaid order is paid from the checkout, without the leave-later prompt
        tapRow(all, (PaymentBean o) -> o.getPay_status() == 0, R.id.tv_pay_order);
        Intent pay = started(list, OrderPayActivity.class);
        // The unpaid 1-to-1 order opens checkout for course 4 with isShowBreakDialog false.
        assertEquals(4, pay.getIntExtra("courseID", 0));
        assertEquals(false, pay.getBooleanExtra("isShowBreakDialog", true));

        // a closed order can be deleted
        tapRow(all, (PaymentBean o) -> o.getPay_status() == -1, R.id.tv_delete_order);
        confirm();
        // Deleting the closed order takes the all count from 4 to 3.
        assertEquals("全部订单(3)", tab(tabs, 0));

        ((TabLayout) tabs.getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        TestServer.settle();
        // The other tabs count after they load: one waiting for payment and two paid, which with
        // the deleted one makes up the original 4.
        assertEquals("待支付(1)", tab(tabs, 1));
        ((TabLayout) tabs.getView().findViewById(R.id.tablayout)).getTabAt(2).select();
        TestServer.settle();
        assertEquals("交易成功(2)", tab(tabs, 2));
    }

    @Test
    public void smallClassOrders() throws Exception {
        PaymentListActivity list = orders(1);
        SmallClassOrderFragment tabs = fragment(list.getSupportFragmentManager(), SmallClassOrderFragment.class, 0);
        Fragment all = fragment(tabs.getChildFragmentManager(), Fragment.class, 0);
        assertEquals("全部(4)", tab(tabs, 0));

        // waiting for payment: paid on the small-class web page, or cancelled
        tapRow(all, (SmallOrderBean o) -> o.getState() == 1, R.id.tv_pay_order);
        // Paying a small-class order opens the waitPay web page with its order number and
        // app_enter=true, which shows S202406020003 is the state-1 order.
        assertEquals(Config.H5_ONLINE + "/waitPay?order_num=S202406020003&app_enter=true", started(list, HtmlActivity.class).getStringExtra("link"));
        tapRow(all, (SmallOrderBean o) -> o.getState() == 1, R.id.tv_delete_order);
        confirm();
        // After cancelling, S202406020003's details open with orderState -1.
        tapRow(all, (SmallOrderBean o) -> "S202406020003".equals(o.getOrder_number()), R.id.activity_main);
        assertEquals(-1, started(list, SmallOrderDetailsActivity.class).getIntExtra("orderState", 0));

        // cancelled: deleted
        tapRow(all, (SmallOrderBean o) -> "S202406020004".equals(o.getOrder_number()), R.id.tv_delete_order);
        confirm();
        // Deleting the cancelled S202406020004 takes the all count from 4 to 3.
        assertEquals("全部(3)", tab(tabs, 0));

        // paid: the course's web page, and the order's details
        tapRow(all, (SmallOrderBean o) -> "S202406010001".equals(o.getOrder_number()), R.id.tv_course_info);
        // The paid order's 课程信息 opens the course web page with its package and class ids.
        assertEquals(Config.H5_ONLINE + "/?package_id=1&class_id=1", started(list, HtmlActivity.class).getStringExtra("link"));
        tapRow(all, (SmallOrderBean o) -> "S202406010001".equals(o.getOrder_number()), R.id.activity_main);
        SmallOrderDetailsActivity details = Robolectric.buildActivity(SmallOrderDetailsActivity.class,
                started(list, SmallOrderDetailsActivity.class)).setup().get();
        TestServer.settle();
        // The paid order's details show its state and its mail number.
        assertEquals("已支付", ((TextView) details.findViewById(R.id.tv_pay_state)).getText().toString());
        assertEquals("SF1234567890", ((TextView) details.findViewById(R.id.tv_mail_num)).getText().toString());
    }

    @Test
    public void openCourseOrders() throws Exception {
        PaymentListActivity list = orders(2);
        RecordCourseOrderListFragment page = fragment(list.getSupportFragmentManager(), RecordCourseOrderListFragment.class, 0);
        RecyclerView rows = page.getView().findViewById(R.id.rv);
        View row = rows.getChildAt(0);
        // A down/up pair 50 ms apart at the first row's centre is dispatched to the list, which
        // starts the order detail screen.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        RecordCourseOrderDetailActivity detail = Robolectric.buildActivity(RecordCourseOrderDetailActivity.class,
                started(list, RecordCourseOrderDetailActivity.class)).setup().get();
        assertEquals("订单详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // only the course screen's intent: a free section would start its video poll
        idle();
        // Tapping the detail's root opens the course screen with xtx_id 3.
        detail.findViewById(R.id.ll_root).performClick();
        assertEquals(3, started(detail, RecordCourseDetailActivity.class).getIntExtra("xtx_id", 0));
    }

    /** When the small-class orders cannot be fetched, the 1对1 and 公开课 tabs still open. */
    @Test
    public void ordersOpenWhenTheSmallClassOrdersCannotBeFetched() throws Exception {
        // nothing listens there: every request fails as on a lost connection
        Config.API_SERVER = "http://127.0.0.1:1/";
        TabLayout tabs = orders(0).findViewById(R.id.tablayout);
        // With every request failing, only two tabs are built, and the second is 公开课, so no 小班课
        // tab is shown.
        assertEquals(2, tabs.getTabCount());
        assertEquals("公开课", String.valueOf(tabs.getTabAt(1).getText()));
    }
}
