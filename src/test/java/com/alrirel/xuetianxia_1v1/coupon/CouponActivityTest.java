/*
 * Checks the coupon screen reached from the 我 tab. MeTabTest.fromMe logs in and opens
 * CouponActivity from the coupon row, tab() selects a tab and finds the CouponFragment for that
 * tab's status, and MeTabTest.rows flattens each row's texts into one pipe-joined string for
 * comparison. One test reads the unused, used and expired lists for an existing account. The other
 * claims a coupon through the API first, then follows its use button.
 */
package com.alrirel.xuetianxia_1v1.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.coupon.v.CouponActivity;
import com.alrirel.xuetianxia_1v1.coupon.v.CouponFragment;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.main.MeTabTest;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我 → 优惠券: the three tabs, and using an unused coupon. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Selects the tab (0 未使用, 1 已使用, 2 已失效) and returns its rows once loaded. */
    private static RecyclerView tab(CouponActivity coupons, int index) throws InterruptedException {
        TabLayout tabs = coupons.findViewById(R.id.tablayout);
        // The label is checked first, so a reordered tab bar fails here rather than as a wrong
        // list.
        assertEquals(List.of("未使用", "已使用", "已失效").get(index), tabs.getTabAt(index).getText().toString());
        tabs.getTabAt(index).select();
        TestServer.settle();
        // The tab index maps to the fragment's status argument, 0 to 1, 1 to 2 and 2 to -1; for
        // example, the expired tab is the fragment built with status -1.
        int status = new int[]{1, 2, -1}[index];
        // Several fragments can be attached at once, so the one for this tab is picked by its
        // status argument.
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponFragment && f.getArguments().getInt("status") == status) return f.getView().findViewById(R.id.rv);
        }
        // Reached only when no attached fragment has that status.
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void usedAndExpiredCouponsShowInTheirTabs() throws Exception {
        CouponActivity coupons = MeTabTest.fromMe("13800000001", R.id.rl_my_coupon, CouponActivity.class);
        // An empty list shows a single placeholder row.
        assertEquals(List.of("暂无优惠券"), MeTabTest.rows(tab(coupons, 0)));
        assertEquals(List.of("老用户回馈券|老用户专享|使用时间：2023.09.02 10:00|¥20"), MeTabTest.rows(tab(coupons, 1)));
        assertEquals(List.of("周年庆券|周年庆活动|有效期：2023.11.01 00:00—2023.12.01 00:00|满2000使用|¥200"), MeTabTest.rows(tab(coupons, 2)));
    }

    @Test
    public void anUnusedCouponLeadsToChoosingACourse() throws Exception {
        // a new user who has claimed the 50 yuan coupon and not had the free trial
        TestServer.login("13900001201");
        // blockingFirst waits for the claim call to finish, so the coupon exists before the screen
        // loads.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).put_receive_coupon(1).blockingFirst();
        CouponActivity coupons = MeTabTest.fromMe("13900001201", R.id.rl_my_coupon, CouponActivity.class);
        RecyclerView unused = tab(coupons, 0);
        String row = MeTabTest.rows(unused).get(0);
        // Only the start and end of the row are fixed, since the validity dates between them
        // follow the claim time.
        assertTrue(row, row.startsWith("新人立减券|领取后30天内有效|有效期：") && row.endsWith("|¥50|立即使用"));

        LessonScreens.tap(unused.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_function));
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(SelecetCourseInfoActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so reading false shows the extra was set to false.
        assertFalse(next.getBooleanExtra("isNeedPay", true));
    }
}
