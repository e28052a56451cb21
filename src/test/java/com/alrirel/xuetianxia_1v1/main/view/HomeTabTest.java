/*
 * Drives HomeTab inside MainActivity against the test server and checks each section it builds:
 * header, banner, lesson cards, coupons, activities, course lists and videos. Most tests log in or
 * not, call open to build the screen and find the tab, then tap views through tap, which returns
 * the next activity MainActivity started, or null. Reloads come from a pull or from EventBus
 * TTEvents, after which TestServer.settle lets the replies land. Video tests register fake media
 * with ShadowMediaPlayer before a tap and finish the playback handshake in plays.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The 首页 tab as MainActivity shows it (flag 0), filled from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Set by open; every helper below needs open to have run first.
     */
    private MainActivity main;
    /**
     * Stays null if MainActivity holds no HomeTab, and then view throws NullPointerException.
     */
    private HomeTab home;

    /** The screen is left as a person leaves it: the player's progress timer stops, and no longer posts into later tests. */
    @After
    public void leave() {
        Jzvd.releaseAllVideos();
    }

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens MainActivity on its home page and lets the tab's requests come back. */
    private void open() throws InterruptedException {
        main = openMain(0);
        // Keeps the last HomeTab among the fragments added to the manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTab) home = (HomeTab) f;
        }
    }

    /**
     * Generic, so callers get the view type they assign to without a cast; a wrong type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    private ViewGroup list(int id) {
        return view(id);
    }

    /** A person's tap: the clock moves on first, as NoDoubleClickListener drops taps within 600 ms. */
    private Intent tap(View v) throws InterruptedException {
        LessonScreens.tap(v);
        // Null when the tap started nothing, which the coupon and master-course tests assert.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void browsingShowsEverySectionFromTheServer() throws Exception {
        TestServer.login("13800000001");
        open();

        assertEquals("小明", ((TextView) view(R.id.tv_title)).getText().toString());
        // The banner's first child holds the pages, one per ad, so two ads give two children.
        assertEquals(2, ((ViewGroup) ((ViewGroup) view(R.id.banner)).getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.rl_type1).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_type2).getVisibility());
        // user 1 has bought lessons: trial state 5 hides the trial card
        assertEquals(View.GONE, view(R.id.ll_experience_course_root).getVisibility());
        // the next 1-to-1 lesson gets the full card, the next small-class lesson its own
        assertTrue(list(R.id.ll_match_teacher_container).getChildCount() > 0);
        assertEquals("小班课", ((TextView) list(R.id.ll_small_match_teacher_container).getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        assertEquals(5, ((RecyclerView) view(R.id.rv_grade)).getAdapter().getItemCount());
        assertEquals(3, list(R.id.ll_coupon_container_scroll).getChildCount());
        assertEquals(1, list(R.id.rl_activities_container).getChildCount());
        assertEquals(2, list(R.id.ll_master_course_container).getChildCount());
        assertEquals(4, list(R.id.ll_free_course_container).getChildCount());
        assertEquals(3, list(R.id.ll_course_case_container).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.tv_course_case_more).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_saying).getVisibility());

        // 换一批 asks for the next page of teachers
        ViewGroup teachers = view(R.id.ll_advice_teacher_container);
        assertEquals("王老师", ((TextView) teachers.getChildAt(0).findViewById(R.id.tv_recommend_tec_name)).getText().toString());
        // The last child of the teacher row is the 换一批 control; after it the first name shown
        // changes to the next page's teacher.
        tap(teachers.getChildAt(teachers.getChildCount() - 1));
        assertEquals("陈老师", ((TextView) teachers.getChildAt(0).findViewById(R.id.tv_recommend_tec_name)).getText().toString());
    }

    @Test
    public void aPullAndTheTabsEventsReloadIt() throws Exception {
        TestServer.login("13800000001");
        open();
        ViewGroup cases = view(R.id.ll_course_case_container);

        // Emptying the container first means the count of 3 shows the pull rebuilt it, not that
        // old rows stayed.
        cases.removeAllViews();
        LessonScreens.pull(view(R.id.swipe_refresh_layout));
        assertEquals(3, cases.getChildCount());

        cases.removeAllViews();
        // pay_success must reload the same section; settle lets the reload's reply arrive before
        // the count is read.
        EventBus.getDefault().post(new TTEvent("pay_success"));
        TestServer.settle();
        assertEquals(3, cases.getChildCount());

        // logging out clears the session and posts "unlogin": the header asks for a login and the
        // previous account's lessons leave the screen
        Session.clearSession();
        // The session is cleared before the event, so the reload sees no user.
        EventBus.getDefault().post(new TTEvent("unlogin"));
        TestServer.settle();
        assertEquals("请登录", ((TextView) view(R.id.tv_title)).getText().toString());
        assertEquals(0, list(R.id.ll_match_teacher_container).getChildCount());
        assertEquals(View.GONE, view(R.id.if_title_course).getVisibility());
    }

    @Test
    public void reviewModeKeepsItsReducedLayoutUntilAVersionPasses() throws Exception {
        // the server's android_review (0) names the version under review; this channel has no
        // flag of its own in examine, which counts as under review
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.versionCode = 0;
        open();
        assertEquals(View.VISIBLE, view(R.id.rl_type2).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_type1).getVisibility());
        assertTrue(SmsSession.getBoolean("is_examine"));

        // another version: the full layout, and this install has passed review for good
        app.versionCode = 1;
        // appointment_success serves here only as a reload trigger, and the reload reads the
        // changed versionCode.
        EventBus.getDefault().post(new TTEvent("appointment_success"));
        TestServer.settle();
        assertEquals(View.VISIBLE, view(R.id.rl_type1).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_type2).getVisibility());
        assertTrue(SmsSession.getBoolean("pass"));
        assertFalse(SmsSession.getBoolean("is_examine"));

        // Back to code 0 after passing: the full layout stays and is_examine stays false, so the
        // pass outlives a return to the version under review.
        app.versionCode = 0;
        EventBus.getDefault().post(new TTEvent("appointment_success"));
        TestServer.settle();
        assertEquals(View.VISIBLE, view(R.id.rl_type1).getVisibility());
        assertFalse(SmsSession.getBoolean("is_examine"));
    }

    @Test
    public void aClaimedCouponLeadsToCourseSelection() throws Exception {
        // An account of its own, so the first coupon starts unclaimed and the claim below can
        // succeed.
        TestServer.login("13900000821");
        open();
        View coupon = list(R.id.ll_coupon_container_scroll).getChildAt(0);
        View button = coupon.findViewById(R.id.iv_btn);

        // The first tap claims and starts no activity; instead the seal shows and the validity
        // text is filled.
        assertNull(tap(button));
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.iv_seal).getVisibility());
        assertTrue(((TextView) coupon.findViewById(R.id.tv_time)).getText().toString().startsWith("有效期至："));

        // A second tap on the now claimed coupon opens course selection. The default true in
        // getBooleanExtra makes a missing isNeedPay extra fail the check.
        Intent next = tap(button);
        assertEquals(SelecetCourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isNeedPay", true));
    }

    @Test
    public void loggedOutOnlyWhatNeedsNoLoginOpens() throws Exception {
        open();
        View coupon = list(R.id.ll_coupon_container_scroll).getChildAt(0);
        // Logged out, the coupon button leads to QuickLogin instead of claiming.
        assertEquals(QuickLogin.class.getName(), tap(coupon.findViewById(R.id.iv_btn)).getComponent().getClassName());

        // banner: 1对1试听课 (need_login 1), then an article (need_login 0)
        ViewGroup pages = (ViewGroup) ((ViewGroup) view(R.id.banner)).getChildAt(0);
        assertEquals(QuickLogin.class.getName(), tap(pages.getChildAt(0)).getComponent().getClassName());
        Intent article = tap(pages.getChildAt(1));
        assertEquals(HtmlActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://h5.edu-app.example/article/12.html", article.getStringExtra("link"));

        // activities: 暑期提分计划 (need_login 0), 邀请好友得奖励 (need_login 1)
        View activities = list(R.id.rl_activities_container).getChildAt(0);
        assertEquals(HtmlActivity.class.getName(), tap(activities.findViewById(R.id.iv_1)).getComponent().getClassName());
        assertEquals(QuickLogin.class.getName(), tap(activities.findViewById(R.id.iv_2)).getComponent().getClassName());
    }

    @Test
    public void anAdOpensWhatItsTypeNames() throws Exception {
        TestServer.login("13800000001");
        open();
        ViewGroup pages = (ViewGroup) ((ViewGroup) view(R.id.banner)).getChildAt(0);
        // Logged in, the first banner page, which needed a login above, opens paid course
        // selection; the default false makes a missing isNeedPay fail.
        Intent course = tap(pages.getChildAt(0));
        assertEquals(SelecetCourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.getBooleanExtra("isNeedPay", false));

        Intent teachers = tap(view(R.id.iv_teacher_ad));
        assertEquals(HtmlActivity.class.getName(), teachers.getComponent().getClassName());
        assertEquals("https://h5.edu-app.example/1v1/teachers.html", teachers.getStringExtra("link"));
        assertEquals("名师团队", teachers.getStringExtra("title"));
    }

    @Test
    public void courseCaseAndAboutUsVideosPlay() throws Exception {
        open();
        // Registered before the tap, since ShadowMediaPlayer needs media info for a data source
        // before a player can use it.
        stream("http://video.edu-app.example/case/1.mp4");
        tap(list(R.id.ll_course_case_container).getChildAt(0));
        JzvdStd caseVideo = (JzvdStd) Jzvd.CURRENT_JZVD;
        // A case row plays full screen in its own player, found as Jzvd.CURRENT_JZVD, and its
        // backButton leaves it.
        assertEquals(Jzvd.SCREEN_FULLSCREEN, caseVideo.screen);
        plays(caseVideo);
        tap(caseVideo.backButton);

        // 关于我们 plays in place, after the player's warning about the mobile network
        JzvdStd about = view(R.id.jzvideo);
        stream("http://video.edu-app.example/home/intro.mp4");
        tap(about.startButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        plays(about);

        // 更多 opens the whole list, where a row plays full screen the same way
        CourseCaseActivity all = Robolectric.buildActivity(CourseCaseActivity.class, tap(view(R.id.tv_course_case_more))).setup().get();
        ViewGroup rows = all.findViewById(R.id.ll_class_container);
        // The full list has four rows against three on the home tab; row 3 is the fourth video.
        assertEquals(4, rows.getChildCount());
        stream("http://video.edu-app.example/case/4.mp4");
        tap(rows.getChildAt(3));
        plays(Jzvd.CURRENT_JZVD);
    }

    /** A stream the player can open: a minute long, its first frame rendered 1 ms in. */
    private static void stream(String url) {
        // Duration 60 000 ms and preparation delay 0, so preparing finishes without waiting.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        // At 1 ms of playback the shadow reports MEDIA_INFO_VIDEO_RENDERING_START, the step plays
        // waits past before checking for STATE_PLAYING.
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
    }

    /** The device's part: the player's surface arrives and decoding runs; the player reports playing. */
    private static void plays(Jzvd player) throws InterruptedException {
        // The player waits in PREPARING without a surface, so a 320 by 180 SurfaceTexture is
        // handed to its listener as a device would.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Settle, then 100 ms of main-looper time passes the 1 ms rendering offset, then settle
        // again so what that posted is handled.
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestServer.settle();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // Checks the MediaPlayer too, so the state field cannot say PLAYING while the underlying
        // player is stopped.
        assertTrue(((JZMediaSystem) player.mediaInterface).mediaPlayer.isPlaying());
    }

    @Test
    public void aMasterCourseOpensInThePartnerAppOnlyWhenItIsInstalled() throws Exception {
        open();
        View course = list(R.id.ll_master_course_container).getChildAt(0);
        // With the partner package absent, the tap starts nothing and tap returns null.
        assertNull(tap(course));

        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.winhu.xuetianxia";
        // Installing a bare PackageInfo in the shadow package manager is enough for the same tap
        // to launch that package with the course's id 9001.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(partner);
        Intent launch = tap(course);
        assertEquals("com.winhu.xuetianxia", launch.getComponent().getPackageName());
        assertEquals(9001, launch.getIntExtra("id", 0));
    }
}
