/*
 * Exercises the open-course list inside FindTab through the real MainActivity. The first test
 * follows the home tab's 更多 link into a fresh MainActivity, filters with the grade and subject
 * popup, opens a course and resets the filter, reading the adapter's data after each step. The
 * second fakes installed versionCode 0 so the server's review setting applies. It then checks that
 * the tab shrinks to one page, lists a single course and sends a logged-out tap to QuickLogin.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.find;
import static com.alrirel.xuetianxia_1v1.LessonScreens.openMain;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.main.FindTab;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 发现 tab's 公开课 page, reached from 首页's "公开课 更多" or the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class FreeCourseFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @SuppressWarnings("unchecked")
    static List<String> courses(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (FreeCourseBean c : ((BaseQuickAdapter<FreeCourseBean, ?>) list.getAdapter()).getData()) names.add(c.getName());
        return names;
    }

    @Test
    public void browsingAndFilteringOpenCourses() throws Exception {
        TestServer.login("13800000001");
        MainActivity home = openMain(0);
        tap(find(home.getSupportFragmentManager(), HomeTab.class).getView().findViewById(R.id.tv_free_course_more));
        // The intent MainActivity started for 更多 is replayed into a new MainActivity, so the
        // second screen gets exactly the extras the tap asked for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestServer.settle();
        FindTab find = find(main.getSupportFragmentManager(), FindTab.class);
        TabLayout tabs = find.getView().findViewById(R.id.tablayout);
        // Logged in and not under review, FindTab has two pages, the second being 学习资料.
        assertEquals(2, tabs.getTabCount());
        assertEquals("学习资料", tabs.getTabAt(1).getText().toString());
        FreeCourseFragment page = find(main.getSupportFragmentManager(), FreeCourseFragment.class);
        View view = page.getView();
        RecyclerView list = view.findViewById(R.id.rv_list);
        // Four courses with no filter; choosing a grade cuts this to three, and a subject then
        // cuts it to two.
        assertEquals(4, courses(list).size());

        // 年级 小学, then 科目 数学
        tap(view.findViewById(R.id.rl_grade_subject));
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        RecyclerView grades = filter.getContentView().findViewById(R.id.rv_grade);
        assertEquals("全年级", ((TextView) grades.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name)).getText().toString());
        // Row 0 is 全年级, so row 1 picks the first real grade. The list changes at once, before 确定
        // is tapped.
        tap(grades.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_name));
        assertEquals("小学", ((TextView) view.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals(List.of("小学数学思维启蒙", "小学语文阅读理解精讲", "小学数学应用题专项"), courses(list));
        RecyclerView subjects = filter.getContentView().findViewById(R.id.rv_subject);
        // Subject row 1 is chosen while the grade is still set, so both filters apply together.
        tap(subjects.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_name));
        assertEquals("数学", ((TextView) view.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals(List.of("小学数学思维启蒙", "小学数学应用题专项"), courses(list));
        tap(filter.getContentView().findViewById(R.id.tv_confirm));
        assertFalse(filter.isShowing());

        // Row 1 of the filtered list is 小学数学应用题专项, whose id 4 goes into the xtx_id extra.
        tapRow(list, 1);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(4, course.getIntExtra("xtx_id", 0));

        // 重置 returns to every grade and subject
        tap(view.findViewById(R.id.rl_grade_subject));
        // The earlier filter reference is used again, so this step expects the bar to reopen that
        // same PopupWindow.
        tap(filter.getContentView().findViewById(R.id.tv_reset));
        assertEquals("全年级", ((TextView) view.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals(4, courses(list).size());
    }

    @Test
    public void reviewModeShowsFreeCoursesOnlyAndOpeningOneNeedsALogin() throws Exception {
        // the server names the installed version as the one under review
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Set before openMain, so the screens load with the installed version already equal to the
        // one the server reports under review.
        app.versionCode = 0;
        MainActivity main = openMain(0);
        tap(main.findViewById(R.id.ll_find));
        FindTab find = find(main.getSupportFragmentManager(), FindTab.class);
        assertEquals(1, ((TabLayout) find.getView().findViewById(R.id.tablayout)).getTabCount());
        FreeCourseFragment page = find(main.getSupportFragmentManager(), FreeCourseFragment.class);
        // With rl_root gone and one course left, the page matches the model test's rule that
        // review mode lists only free courses.
        assertEquals(View.GONE, page.getView().findViewById(R.id.rl_root).getVisibility());
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        assertEquals(List.of("小学数学思维启蒙"), courses(list));

        // No login was made in this test, so even a free course starts QuickLogin instead of the
        // course page.
        tapRow(list, 0);
        assertEquals(QuickLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
