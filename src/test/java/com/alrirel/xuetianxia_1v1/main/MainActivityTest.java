/*
 * Tests MainActivity's tabs, its exit dialog and its pop-up ads against the test server. open
 * builds the activity with a flag extra that picks the first page, then settles the server's
 * answers. answer checks that the dialog is the exit question, waits out the tap guard and clicks.
 * The tab test collects unhandled RxJava errors while switching, and it catches the exit call with
 * a temporary SecurityManager. PopManager's filter is tested without an activity, and the
 * is_experienced session value decides whether the trial ad counts.
 */
package com.alrirel.xuetianxia_1v1.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.customview.PopAdvertiseDialog;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.main.view.HomeTab;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static MainActivity open(int flag) throws InterruptedException {
        // The flag extra picks the first page: 0 is home and 2 is the 1对1 page, as the assertions
        // below show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", flag)).setup().get();
        // Settling lets the requests started during setup answer before the caller inspects the
        // screen.
        TestServer.settle();
        return main;
    }

    /** The exit dialog's button, clicked as a person who has read it (taps within 600 ms are dropped). */
    private static void answer(Dialog dialog, int button) {
        // Reading the content first makes the helper fail if the latest dialog is some other
        // dialog, such as an ad.
        assertEquals("是否退出程序？", ((TextView) dialog.findViewById(R.id.tv_cotent)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(button).performClick();
    }

    @Test
    public void movesBetweenTheFourTabsAndLeavesThroughTheExitDialog() throws Exception {
        TestServer.login("13800000001");
        // a page whose answer fails to show ends in RxJava's error handler, out of the test's sight
        List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors that no subscriber handles to this handler. Collecting them lets the
        // test assert that none happened.
        RxJavaPlugins.setErrorHandler(errors::add);
        MainActivity main = open(2);
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_1v1).isSelected());

        // Each row holds the tab's clickable view, its pager index and its label view. The order
        // goes home, find, me and then back to 1对1, so every tab is entered from a different one.
        int[][] tabs = {{R.id.ll_home, 0, R.id.tv_home}, {R.id.ll_find, 1, R.id.tv_find}, {R.id.ll_me, 3, R.id.tv_me}, {R.id.ll_1v1, 2, R.id.tv_1v1}};
        // Indexed by pager position, so types[tab[1]] is the fragment class expected on that page;
        // position 2 is ReviewTab.
        Class<?>[] types = {HomeTab.class, FindTab.class, ReviewTab.class, MeTab.class};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            TestServer.settle();
            assertEquals(tab[1], pager.getCurrentItem());
            assertSame(types[tab[1]], pages.getItem(tab[1]).getClass());
            assertTrue(pages.getItem(tab[1]).isResumed());
            for (int[] other : tabs) {
                // Reference comparison: only the clicked tab's label is selected.
                assertEquals(other == tab, main.findViewById(other[2]).isSelected());
            }
        }

        // The handler is reset before the assertion, so it does not outlive the test even when
        // errors were collected.
        RxJavaPlugins.reset();
        assertEquals(List.of(), errors);

        main.onBackPressed();
        answer(ShadowDialog.getLatestDialog(), R.id.tv_negitive);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        SecurityManager host = System.getSecurityManager();
        // the confirm ends the process with System.exit(0): here that call is stopped and seen
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) throw new SecurityException(perm.getName());
            }
        });
        try {
            answer(exit, R.id.tv_positive);
            // Reached only if the confirm never tried to exit. An AssertionError is not a
            // SecurityException, so it escapes the catch.
            throw new AssertionError("System.exit was not called");
        } catch (SecurityException expected) {
            // The permission name carries the status, so this also proves the exit status was 0.
            assertEquals("exitVM.0", expected.getMessage());
        } finally {
            System.setSecurityManager(host);
        }
        assertTrue(main.isFinishing());
        assertFalse(exit.isShowing());
    }

    @Test
    public void showsTheServersPopUpAdsOneByOneAndFollowsThem() throws Exception {
        // not logged in: the server's ads for logged-out users are the H5 summer page, then the free trial
        MainActivity main = open(0);
        // Logged out, opening the main screen also starts QuickLogin. That intent has to be taken
        // off the queue before the ad click's intent can be read.
        assertEquals(QuickLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof PopAdvertiseDialog && ad.isShowing());
        TextView name = ad.findViewById(R.id.tv_pop_ad_name);
        assertEquals("暑期活动", name.getText().toString());
        name.performClick();
        assertFalse(ad.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.edu-app.example/act/summer.html", page.getStringExtra("link"));

        // Opening the screen a second time shows the server's next ad instead of the first one
        // again.
        main = open(0);
        shadowOf(main).getNextStartedActivity();
        ad = ShadowDialog.getLatestDialog();
        name = ad.findViewById(R.id.tv_pop_ad_name);
        assertEquals("新人福利", name.getText().toString());
        name.performClick();
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(SelecetCourseInfoActivity.class.getName(), course.getComponent().getClassName());
        // The default true makes a missing extra fail, so this proves the trial opens without
        // payment.
        assertFalse(course.getBooleanExtra("isNeedPay", true));
    }

    @Test
    public void popManagerPicksTheFirstAdDueTodayAndSkipsTheTrialAfterIt() {
        // The list holds an ad without app parameters, then the native trial ad, then an H5 page
        // ad, in that order.
        PopBean trial = new PopBean("新人福利", new PopBean.AppParams("native", new PopBean.Params("", "BuyTestCourse")), null);
        PopBean page = new PopBean("暑期活动", new PopBean.AppParams("H5", new PopBean.Params("https://h5.edu-app.example/a.html", "")), null);
        PopBean broken = new PopBean("无参数", null, null);
        List<PopBean> ads = List.of(broken, trial, page);
        PopManager manager = new PopManager(RuntimeEnvironment.getApplication());

        // With is_experienced set to 1 the trial is skipped and the page ad is chosen. A second
        // call on the same list gives null, because the page ad was already used.
        Session.setInt("is_experienced", 1);
        assertSame(page, manager.filterList(new ArrayList<>(ads)));
        assertNull(manager.filterList(new ArrayList<>(ads)));
        Session.setInt("is_experienced", 0);
        // With is_experienced set to 0 the trial becomes eligible. It comes first after the broken
        // ad, so it is chosen.
        assertSame(trial, manager.filterList(new ArrayList<>(ads)));
        // A new PopManager also returns null, so what was already shown is remembered beyond a
        // single manager instance.
        assertNull(new PopManager(RuntimeEnvironment.getApplication()).filterList(new ArrayList<>(ads)));
    }
}
