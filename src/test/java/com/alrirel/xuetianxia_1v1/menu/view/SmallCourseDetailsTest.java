/*
 * Tests the small-class schedule screens against TestServer. ProgressingCourseDetailsActivity
 * holds two tab fragments, lessons to come and lessons held, while EndedCourseDetailsActivity
 * shows one list headed by the class. Every list is measured and laid out by hand so that
 * getChildAt returns rows. Taps go through LessonScreens.tap and report the next activity the
 * application started, so a null result means the tap opened nothing. Each test logs in the seed
 * user and sets is_login before opening a screen by classId.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.agora.view.SmallNewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A small class's lesson schedule (待上课 / 已上课, or the ended class's list) and what a finished lesson offers. */
@RunWith(RobolectricTestRunner.class)
public class SmallCourseDetailsTest {

    @Before
    public void setUp() throws InterruptedException {
        TestServer.start();
        // TestServer.login gives the screens a logged-in user for their requests.
        TestServer.login("13800000001");
        // the login screens set it; the lesson list's 进入教室 reads it
        Session.setBoolean("is_login", true);
    }

    private static <T extends Activity> T open(Class<T> screen, int classId) throws InterruptedException {
        // The screen is built with the classId extra, and settle waits until its first requests
        // are answered.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("classId", classId)).setup().get();
        TestServer.settle();
        return activity;
    }

    /** The rows of a lesson list, laid out as the screen shows them. */
    private static RecyclerView rows(View root) {
        RecyclerView list = root.findViewById(R.id.rv);
        // measure(0, 0) followed by a fixed 1000×4000 layout gives the list child views, so
        // getChildAt(i) can be read here without a window.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static RecyclerView page(ProgressingCourseDetailsActivity details, Class<? extends Fragment> type) {
        // Finds the tab fragment of the given class and lays out its list; if no such fragment is
        // attached, an AssertionError names the class.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return rows(f.getView());
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A person's tap: the clock moves on first, as NoDoubleClickListener drops taps within 600 ms. */
    private static Intent tap(View v) throws InterruptedException {
        LessonScreens.tap(v);
        // Robolectric gives null when nothing was started, which the refusal test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        // Reads a TextView found by id under the given row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Class 1 (in progress): 第2讲 in 5 minutes and 第3讲 next week to come, 第1讲 over; class 2 (ended): two lessons. */
    @Test
    public void showsTheScheduleOfAClassAndEntersTheNextLesson() throws Exception {
        ProgressingCourseDetailsActivity details = open(ProgressingCourseDetailsActivity.class, 1);
        assertEquals("三年级数学暑期A班", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        // Class 1 has a single teacher entry in its container.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.ll_teacher_container)).getChildCount());

        RecyclerView waiting = page(details, ProgressingWaitingCourseFragment.class);
        // Two lessons are still to come; only the one starting in 5 minutes shows 进入教室, and the
        // next week's lesson hides it.
        assertEquals(2, waiting.getAdapter().getItemCount());
        View next = waiting.getChildAt(0);
        assertEquals("数的大小比较", text(next, R.id.tv_course_name));
        assertEquals(View.VISIBLE, next.findViewById(R.id.tv_enter_classroom).getVisibility());
        assertEquals(View.GONE, waiting.getChildAt(1).findViewById(R.id.tv_enter_classroom).getVisibility());
        // Permissions are granted up front so the tap starts the classroom directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent room = tap(next.findViewById(R.id.tv_enter_classroom));
        assertEquals(SmallNewClassRoomActivity.class.getName(), room.getComponent().getClassName());
        // The classroom is opened with room 202, which is 第2讲.
        assertEquals(202, room.getIntExtra("classroom_id", 0));

        ((TabLayout) details.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Selecting the second tab makes the held-lessons fragment load, so its answer is awaited
        // before its list is read.
        TestServer.settle();
        RecyclerView learned = page(details, ProgressingLearnedCourseFragment.class);
        assertEquals(1, learned.getAdapter().getItemCount());
        assertEquals("万以内的数", text(learned.getChildAt(0), R.id.tv_course_name));

        EndedCourseDetailsActivity ended = open(EndedCourseDetailsActivity.class, 2);
        RecyclerView over = rows(ended.getWindow().getDecorView());
        // the class's header, then its two lessons
        assertEquals(3, over.getAdapter().getItemCount());
        assertEquals("三年级语文阅读A班", text(over.getChildAt(0), R.id.tv_name));
        assertEquals("找中心句", text(over.getChildAt(1), R.id.tv_course_name));
    }

    /** 回放, 课件 and 重点解析 open only for a lesson whose isplay / iscourseware / isanalysis is 1. */
    @Test
    public void aFinishedLessonOffersOnlyWhatItsFlagsAllow() throws Exception {
        EndedCourseDetailsActivity ended = open(EndedCourseDetailsActivity.class, 2);
        // 第1讲 (room 211) has none of the three
        View first = rows(ended.getWindow().getDecorView()).getChildAt(1);
        // Each entry pairs the toast expected with the view id stored as a string, which the loop
        // parses back to an int.
        String[][] refused = {{"暂无回放", "" + R.id.ll_replay}, {"暂无课件！", "" + R.id.ll_courseware}, {"暂无重点解析！", "" + R.id.ll_important}};
        for (String[] entry : refused) {
            // A refused tap starts nothing, so tap returns null and only a toast appears.
            assertNull(tap(first.findViewById(Integer.parseInt(entry[1]))));
            assertEquals(entry[0], toast());
        }
        // No courseware popup was opened by any of the three refused taps.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private static String toast() {
        // The toast carries a custom view whose first child is the TextView with the message.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsALessonsCoursewareAndOpensItsPages() throws Exception {
        EndedCourseDetailsActivity ended = open(EndedCourseDetailsActivity.class, 2);
        // 第2讲 (room 212) has courseware
        View second = rows(ended.getWindow().getDecorView()).getChildAt(2);
        // Courseware opens a popup rather than a screen; its title joins the lesson number and
        // name.
        tap(second.findViewById(R.id.ll_courseware));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("第2讲 概括段意", text(content, R.id.tv_title));
        RecyclerView files = content.findViewById(R.id.rv_list);
        // The popup's content is not laid out by a window, so its list is measured and laid out by
        // hand like the lesson lists.
        files.measure(0, 0);
        files.layout(0, 0, 1000, 1000);
        assertEquals("第2讲课件.pdf", text(files.getChildAt(0), R.id.tv_file_name));

        Intent pages = tap(files.getChildAt(0).findViewById(R.id.tv_scan));
        assertEquals(ScanningActivity.class.getName(), pages.getComponent().getClassName());
        List<String> images = pages.getStringArrayListExtra("imageList");
        // The viewer gets one image per courseware page, here 3, plus the file name as its title.
        assertEquals(3, images.size());
        assertEquals(Config.API_SERVER + "files/courseware/1.png", images.get(0));
        assertEquals("第2讲课件.pdf", pages.getStringExtra("titleName"));
    }

    @Test
    public void opensALessonsKeyPointAnalysis() throws Exception {
        // The analysis is reached from the held-lessons tab of class 1, whose only row is 第1讲.
        ProgressingCourseDetailsActivity details = open(ProgressingCourseDetailsActivity.class, 1);
        ((TabLayout) details.findViewById(R.id.tablayout)).getTabAt(1).select();
        TestServer.settle();
        // 第1讲 (room 201) has its analysis
        Intent pages = tap(page(details, ProgressingLearnedCourseFragment.class).getChildAt(0).findViewById(R.id.ll_important));
        assertEquals(ScanningActivity.class.getName(), pages.getComponent().getClassName());
        // Each key-point picture is an absolute URL under API_SERVER; this lesson has two, both
        // the same file.
        assertEquals(List.of(Config.API_SERVER + "files/photo.png", Config.API_SERVER + "files/photo.png"),
                pages.getStringArrayListExtra("imageList"));
        assertEquals("重点解析", pages.getStringExtra("titleName"));
        // Unlike the key-point pictures of a 1-to-1 lesson, these pages may be downloaded.
        assertTrue(pages.getBooleanExtra("couldDownload", false));
    }
}
