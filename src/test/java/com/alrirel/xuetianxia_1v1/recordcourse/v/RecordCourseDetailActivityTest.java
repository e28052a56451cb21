package com.alrirel.xuetianxia_1v1.recordcourse.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.ZeroOrderDetailBean;
import com.alrirel.xuetianxia_1v1.pay.view.RecordCoursePayActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.m.RecordCourseInterface;
import com.alrirel.xuetianxia_1v1.recordcourse.m.RecordCourseModelImp;
import com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.StickyRecyclerHeadersAdapter;
import com.alrirel.xuetianxia_1v1.wxapi.WXPayEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.jzvd.Jzvd;
import cn.jzvd.JZMediaSystem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;

/**
 * An open course's screen, opened as its course cards open it. Once a section plays,
 * the screen polls its player with messages re-posted at no delay, so the main looper is never idle
 * again: these tests run it task by task and never call idle() after a course opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordCourseDetailActivityTest {

    /** The screen is left as a person leaves it: the player's progress timer stops, and no longer posts into later tests. */
    @After
    public void leave() {
        Jzvd.releaseAllVideos();
    }

    @Before
    public void setUp() {
        TestServer.start();
        // every section's stream as the video host serves it: a minute long, its first frame 1 ms in
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        stream.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        for (int section : new int[]{101, 102, 103, 201, 202, 203, 401}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.edu-app.example/record/" + section + "_hd.mp4"), stream);
        }
    }

    /** Lets the server's answers arrive and runs what they bring, task by task (about 1 s). */
    private static void run() throws InterruptedException {
        for (int round = 0; round < 20; round++) {
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Opens a course as a course card does: set up and shown as setup() does, without its idle(). */
    private static RecordCourseDetailActivity open(int xtxId) throws InterruptedException {
        Intent card = new Intent(RuntimeEnvironment.getApplication(), RecordCourseDetailActivity.class).putExtra("xtx_id", xtxId);
        RecordCourseDetailActivity course = Robolectric.buildActivity(RecordCourseDetailActivity.class, card)
                .create().start().postCreate(null).resume().get();
        course.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(Activity.class, course, "mDecor", course.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, course, "makeVisible");
        run();
        return course;
    }

    /** A person's tap, a while after the last one (quicker taps are dropped). */
    private static void tap(View v) throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        v.performClick();
        run();
    }

    /** A finger's tap on a catalogue row. */
    private static void tapRow(Activity course, int position) throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        RecyclerView list = course.findViewById(R.id.rv_list);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        run();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The section the player was given, or null. */
    private static String playing(Activity course) {
        Jzvd player = course.findViewById(R.id.jzvideo);
        return player.getVisibility() != View.VISIBLE || player.jzDataSource == null ? null : player.jzDataSource.getCurrentUrl().toString()
                .replace("http://video.edu-app.example/record/", "").replace("_hd.mp4", "");
    }

    /** The message of the dialog showing, or null; 取消 closes it. */
    private static String dialog() throws InterruptedException {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) return null;
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cotent)).getText().toString();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negitive));
        return message;
    }

    @Test
    public void watchingResumesAtTheLastSectionAndGoesOnToTheNext() throws Exception {
        // 13800000001 stopped at 1.2 of this free course
        TestServer.login("13800000001");
        RecordCourseDetailActivity course = open(1);
        assertEquals("小学数学思维启蒙", text(course, R.id.tv_));
        assertEquals("免费", text(course, R.id.tv_prise));
        assertEquals("数学 1280人在学", text(course, R.id.tv_content));
        assertEquals("用游戏的方式打开数学思维。", text(course, R.id.tv_introduce_info).trim());
        // the catalogue: three sections under two sticky chapter headers
        RecyclerView catalogue = course.findViewById(R.id.rv_list);
        StickyRecyclerHeadersAdapter<?> chapters = (StickyRecyclerHeadersAdapter<?>) catalogue.getAdapter();
        assertEquals(3, catalogue.getAdapter().getItemCount());
        assertEquals(chapters.getHeaderId(0), chapters.getHeaderId(1));
        assertNotEquals(chapters.getHeaderId(1), chapters.getHeaderId(2));
        // related courses: the other 小学 courses
        assertEquals(View.VISIBLE, course.findViewById(R.id.rl_related_courses_root).getVisibility());
        assertEquals(2, ((RecyclerView) course.findViewById(R.id.rv_list2)).getAdapter().getItemCount());

        assertEquals("102", playing(course));
        Jzvd player = course.findViewById(R.id.jzvideo);
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        run();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        assertEquals(102, shadowOf(course).getResultIntent().getIntExtra("lastSectionId", 0));

        // the section ends: the next one plays, and is the place to come back to
        shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).invokeCompletionListener();
        run();
        assertEquals("103", playing(course));
        assertEquals(103, shadowOf(course).getResultIntent().getIntExtra("lastSectionId", 0));
    }

    @Test
    public void aSectionPlaysOnlyIfBoughtFreeOrATrialSection() throws Exception {
        TestServer.login("13900000051");
        // a paid course not bought: its first section is a trial, the others are not
        RecordCourseDetailActivity paid = open(2);
        assertEquals("201", playing(paid));
        assertEquals("可试听", ((TextView) ((RecyclerView) paid.findViewById(R.id.rv_list)).getLayoutManager()
                .findViewByPosition(0).findViewById(R.id.tv_isFree)).getText().toString());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rl_bottom_root).getVisibility());
        assertEquals("￥99.00", text(paid, R.id.tv_course_prise));

        tapRow(paid, 1);
        assertEquals("该章节为付费内容，请购买后学习", dialog());
        assertEquals("201", playing(paid));

        // the trial ends and the next section is paid: the server refuses it, the cover comes back
        Jzvd player = paid.findViewById(R.id.jzvideo);
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        run();
        shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).invokeCompletionListener();
        run();
        assertEquals("该章节为付费内容，请购买后学习", dialog());
        assertNull(playing(paid));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rl_video_cover).getVisibility());

        tapRow(paid, 0);
        assertEquals("201", playing(paid));

        // a free course: every section plays, whatever its own flag says
        RecordCourseDetailActivity free = open(1);
        tapRow(free, 2);
        assertNull(dialog());
        assertEquals("103", playing(free));
    }

    /** The stand-in server, to confirm a platform payment as the platform's notification does. */
    private static AppServer server() throws ReflectiveOperationException {
        Field server = TestServer.class.getDeclaredField("server");
        server.setAccessible(true);
        return (AppServer) server.get(null);
    }

    @Test
    public void buyingAPaidCourseOrEnrollingInAFreeOne() throws Exception {
        TestServer.login("13900000052");
        // a paid course whose only section is paid: the server refuses it and the screen asks to pay
        RecordCourseDetailActivity course = open(4);
        assertNull(playing(course));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));   // 去支付
        Intent checkout = shadowOf(course).getNextStartedActivity();
        assertEquals(RecordCoursePayActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("小学数学应用题专项", checkout.getStringExtra("name"));
        assertEquals(4900, checkout.getIntExtra("rel_price", 0));

        RecordCoursePayActivity pay = Robolectric.buildActivity(RecordCoursePayActivity.class, checkout).setup().get();
        tap(pay.findViewById(R.id.rl_alipay));
        tap(pay.findViewById(R.id.tv_submit));
        assertFalse(pay.isFinishing());   // the person left Alipay without paying
        tap(pay.findViewById(R.id.rl_weichat));
        tap(pay.findViewById(R.id.tv_submit));
        assertFalse(pay.isFinishing());

        // WeChat Pay takes the money: its server tells ours, its app answers ours
        AtomicReference<OrderDetailBean> order = new AtomicReference<>();
        new RecordCourseModelImp().postPayment(4, new RecordCourseInterface.PostPaymentListener() {
            @Override
            public void postPaymentSuccess(OrderDetailBean bean) {
                order.set(bean);
            }

            @Override
            public void postZeroPaymentSuccess(ZeroOrderDetailBean bean) {
            }

            @Override
            public void postPaymentFail(String info) {
            }
        });
        run();
        assertTrue(server().confirmPlatformPayment(order.get().getOrder_num()));
        Robolectric.buildActivity(WXPayEntryActivity.class, LessonScreens.answerWeChatPaid()).create();
        run();
        assertTrue(pay.isFinishing());
        // the course shows bought: no buy bar, and its paid section plays
        assertEquals(View.GONE, course.findViewById(R.id.rl_bottom_root).getVisibility());
        assertEquals("401", playing(course));

        // a free course is enrolled in at once
        RecordCourseDetailActivity free = open(1);
        assertEquals(View.VISIBLE, free.findViewById(R.id.rl_bottom_root).getVisibility());
        assertEquals("免费", text(free, R.id.tv_course_prise));
        tap(free.findViewById(R.id.tv_go));
        assertNull(shadowOf(free).getNextStartedActivity());
        assertEquals(View.GONE, free.findViewById(R.id.rl_bottom_root).getVisibility());
    }

    @Test
    public void collectingAndUncollecting() throws Exception {
        TestServer.login("13900000053");
        RecordCourseDetailActivity course = open(4);
        dialog();
        TextView star = course.findViewById(R.id.if_collect);
        int grey = course.getResources().getColor(R.color.grey5), yellow = course.getResources().getColor(R.color.yellow);
        assertEquals(grey, star.getCurrentTextColor());

        tap(course.findViewById(R.id.rl_collect));   // collects at once
        assertEquals(yellow, star.getCurrentTextColor());
        course = open(4);
        dialog();
        star = course.findViewById(R.id.if_collect);
        assertEquals(yellow, star.getCurrentTextColor());

        // uncollecting asks first
        tap(course.findViewById(R.id.rl_collect));
        assertEquals("确定取消收藏？", dialog());   // 取消
        assertEquals(yellow, star.getCurrentTextColor());
        tap(course.findViewById(R.id.rl_collect));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        assertEquals(grey, star.getCurrentTextColor());
        course = open(4);
        assertEquals(grey, ((TextView) course.findViewById(R.id.if_collect)).getCurrentTextColor());
    }

    @Test
    public void sharingWaitsForTheCourse() throws Exception {
        TestServer.login("13900000054");
        // a course the server no longer has: its chapters never arrive
        RecordCourseDetailActivity course = open(99);
        tap(course.findViewById(R.id.if_share));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void sharingToWeChatNeedsItsApp() throws Exception {
        TestServer.login("13900000054");
        RecordCourseDetailActivity course = open(4);
        dialog();
        tap(course.findViewById(R.id.if_share));
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());

        tap(board.getContentView().findViewById(R.id.ll_weichat));
        assertEquals("请先安装微信", ((TextView) ShadowToast.getLatestToast().getView().findViewById(2345)).getText().toString());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        tap(board.getContentView().findViewById(R.id.ll_weichat));
        assertTrue(board.isShowing());   // WeChat did not take it: the board stays for another try
        ShareAction.answerNextShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        tap(board.getContentView().findViewById(R.id.ll_weichat_circle));
        assertFalse(board.isShowing());
    }
}
