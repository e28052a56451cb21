/*
 * Covers the small-class part of the 1对1 page: the header that opens it, its in-progress cards and
 * ended list, and how the header follows login, logout and failed requests. open builds
 * MainActivity on page 2 and finds its ReviewTab. tap moves the clock past the tap guard, clicks
 * and returns the activity that was started, or null. Results depend on which phone is logged in,
 * since each test-server user owns different classes.
 */
package com.alrirel.xuetianxia_1v1.main;

import static com.alrirel.xuetianxia_1v1.LessonScreens.find;
import static com.alrirel.xuetianxia_1v1.LessonScreens.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.agora.view.SmallNewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.main.view.EndedCourseFragment;
import com.alrirel.xuetianxia_1v1.main.view.ProgressingCourseFragment;
import com.alrirel.xuetianxia_1v1.menu.view.EndedCourseDetailsActivity;
import com.alrirel.xuetianxia_1v1.menu.view.ProgressingCourseDetailsActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My small classes on the 1对1 tab (MainActivity flag 2): the 小班课 header, 进行中 and 已结课. */
@RunWith(RobolectricTestRunner.class)
public class SmallClassCourseTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private ReviewTab open() throws InterruptedException {
        main = openMain(2);
        // find looks up the ReviewTab among the activity's fragments.
        return find(main.getSupportFragmentManager(), ReviewTab.class);
    }

    /** A person's tap: the clock moves on first, as NoDoubleClickListener drops taps within 600 ms. */
    private Intent tap(View v) throws InterruptedException {
        LessonScreens.tap(v);
        // Reading the started activity right after the click ties each intent to the tap that
        // caused it.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsMyClassesInProgressAndEndedAndOpensThem() throws Exception {
        TestServer.login("13800000001");
        ReviewTab tab = open();
        // The header click moves the inner pager to its second page, the small-class page.
        tap(tab.getView().findViewById(R.id.ll_small_class));
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.vp)).getCurrentItem());
        // The small-class fragment and its children live in child fragment managers, so each
        // lookup goes one level down.
        SmallClassCourseFragment small = find(tab.getChildFragmentManager(), SmallClassCourseFragment.class);

        // 进行中: class 1, whose next lesson (第2讲) starts in 5 minutes
        ProgressingCourseFragment progressing = find(small.getChildFragmentManager(), ProgressingCourseFragment.class);
        ViewGroup cards = progressing.getView().findViewById(R.id.ll_match_teacher_container);
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals("第2讲 数的大小比较", ((TextView) card.findViewById(R.id.tv_introduce)).getText().toString());
        TextView status = card.findViewById(R.id.tv_status);
        assertEquals("进入教室", status.getText().toString());
        // Camera and audio are granted before the tap, so any permission check on entering the
        // room passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent room = tap(card.findViewById(R.id.rl_bottom_root));
        assertEquals(SmallNewClassRoomActivity.class.getName(), room.getComponent().getClassName());
        // The id comes from the lesson, not the class: class 1's next lesson has classroom 202.
        assertEquals(202, room.getIntExtra("classroom_id", 0));
        // Tapping the card itself, not its bottom bar, opens the details of class 1.
        Intent details = tap(card);
        assertEquals(ProgressingCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("classId", 0));

        // 已结课: class 2, all of whose lessons are over
        tap(small.getView().findViewById(R.id.tv_learned_course));
        EndedCourseFragment ended = find(small.getChildFragmentManager(), EndedCourseFragment.class);
        RecyclerView list = ended.getView().findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying the list out at 1000 by 2000 by hand makes getChildAt return a real
        // row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        // Only the end of the title is checked, so any prefix before the class name is allowed.
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().endsWith("三年级语文阅读A班"));
        Intent endedDetails = tap(row.findViewById(R.id.rl_root));
        assertEquals(EndedCourseDetailsActivity.class.getName(), endedDetails.getComponent().getClassName());
        assertEquals(2, endedDetails.getIntExtra("classId", 0));
    }

    /** The 小班课 header and page are there only for a logged-in user with ready or finished classes, also after a login or logout. */
    @Test
    public void theHeaderFollowsTheUsersSmallClasses() throws Exception {
        ReviewTab tab = open();
        View header = tab.getView().findViewById(R.id.ll_small_class);
        ViewPager pages = tab.getView().findViewById(R.id.vp);
        assertEquals(View.GONE, header.getVisibility());
        // Logged out, the pager holds only the 1对1 page.
        assertEquals(1, pages.getAdapter().getCount());

        // the login screens post "login" once the user is in
        TestServer.login("13800000001");
        // The login alone changes nothing; the "login" event makes the tab fetch the user's
        // classes again.
        EventBus.getDefault().post(new TTEvent("login"));
        TestServer.settle();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(2, pages.getAdapter().getCount());
        tap(header);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof SmallClassCourseFragment);

        // a user who has bought no small class
        TestServer.login("13800000004");
        // A user who owns no small class, followed by the same event, removes both the header and
        // the page.
        EventBus.getDefault().post(new TTEvent("login"));
        TestServer.settle();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(1, pages.getAdapter().getCount());
    }

    /** A logged-in user whose small classes cannot be fetched still gets the 1对1 page. */
    @Test
    public void theOneToOnePageStaysWhenTheSmallClassesCannotBeFetched() throws Exception {
        TestServer.login("13800000001");
        // nothing listens there: every request fails as on a lost connection
        Config.API_SERVER = "http://127.0.0.1:1/";
        // With the API pointed at a port where nothing listens, the class fetch fails and the tab
        // keeps its hidden header and single page.
        ReviewTab tab = open();
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ll_small_class).getVisibility());
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.vp)).getAdapter().getCount());
    }
}
