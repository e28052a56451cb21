/*
 * Checks two HomeModleImp calls against the test server through their listener callbacks. The home
 * configuration must arrive with at least one category, and a coupon claimed twice by one
 * logged-in user must succeed once and be refused once. Each callback writes into an
 * AtomicReference that TestServer.await reads, so the asserts run after the asynchronous reply.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.Coupon;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.ReceiveCouponBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeModelTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void homeConfigComesFromTheServer() throws Exception {
        AtomicReference<HomeCourseBean> home = new AtomicReference<>();
        new HomeModleImp().getHomeCourse(new HomeTabInterface.GetHomeCourseListener() {
            @Override
            public void getHomeCourseSuccess(HomeCourseBean homeCourseBean) {
                home.set(homeCourseBean);
            }

            @Override
            public void getHomeCourseFail(String errorMsg) {
                // Turns a failed home request into an AssertionError instead of leaving the
                // reference unset.
                throw new AssertionError(errorMsg);
            }
        });
        assertNotNull(TestServer.await(home::get));
        assertTrue(home.get().getCategory().size() > 0);
    }

    private String claim(int couponId) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        // The three view arguments are null since no screen is involved. The success callback
        // ignores them and only records that it ran, so each claim reduces to one of two words the
        // test can compare.
        new HomeModleImp().putReceiveCoupon(null, null, null, couponId, new HomeTabInterface.PutHomeReceiveCouponListener() {
            @Override
            public void putReceiveCouponSuccess(ImageView iv_btn, TextView tv_time, ImageView iv_seal, ReceiveCouponBean receiveCouponBean) {
                answer.set("claimed");
            }

            @Override
            public void putReceiveCouponFail(String errorMsg) {
                answer.set("refused");
            }
        });
        return TestServer.await(answer::get);
    }

    @Test
    public void aCouponIsClaimedOnlyOnce() throws Exception {
        // Claiming needs a signed-in user, and logging in before the list is read means one
        // account makes both claims.
        TestServer.login("13900000021");
        AtomicReference<ArrayList<Coupon>> coupons = new AtomicReference<>();
        new HomeModleImp().getCoupon(new HomeTabInterface.GetHomeCouponListener() {
            @Override
            public void getCouponSuccess(ArrayList<Coupon> couponList) {
                coupons.set(couponList);
            }

            @Override
            public void getCouponFail(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        // Takes the first coupon the server lists; an empty list would throw
        // IndexOutOfBoundsException here.
        int id = TestServer.await(coupons::get).get(0).getId();
        assertEquals("claimed", claim(id));
        // A second claim on the same id has to reach putReceiveCouponFail.
        assertEquals("refused", claim(id));
    }
}
