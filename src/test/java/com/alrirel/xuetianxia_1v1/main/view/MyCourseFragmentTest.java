/*
 * Follows the enrolled open-courses page of the one-to-one tab from logged out to logged in.
 * Logged out, the list is empty and its button starts MainActivity on flag 1. Then TestServer logs
 * an account in and a TTEvent "login" is posted on EventBus, after which the page loads that
 * account's one course and a tap on its row opens RecordCourseDetailActivity.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.CollectionBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.OneToOneCourseFragment;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The open courses I have enrolled in, the 公开课 page of the 1对1 tab's 1对1 courses. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void myOpenCoursesAfterLoggingIn() throws Exception {
        // openMain(2) opens the one-to-one tab with nobody logged in yet, which is the state the
        // first checks depend on.
        MainActivity main = LessonScreens.openMain(2);
        OneToOneCourseFragment courses = LessonScreens.find(main.getSupportFragmentManager(), OneToOneCourseFragment.class);
        LessonScreens.tap(courses.getView().findViewById(R.id.tv_open_course));
        MyCourseFragment mine = LessonScreens.find(main.getSupportFragmentManager(), MyCourseFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.rv_free_course);
        // The cast gives access to getData and getHeaderLayoutCount, which a plain RecyclerView
        // adapter does not have.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();

        // logged out: an invitation to the 发现 tab's open courses
        assertEquals(0, adapter.getData().size());
        TextView learn = mine.getView().findViewById(R.id.tv_order);
        LessonScreens.tap(learn);
        Intent find = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), find.getComponent().getClassName());
        // Flag 1 is the value this suite's discover-tab tests also use to open MainActivity.
        assertEquals(1, find.getIntExtra("flag", 0));

        // the login screens announce the login: the page loads the courses bought
        TestServer.login("13800000001");
        // The login on TestServer alone does not refresh the page. The posted event starts the
        // reload, and settle waits for its response.
        EventBus.getDefault().post(new TTEvent("login"));
        TestServer.settle();
        assertEquals(1, adapter.getData().size());
        assertEquals("初中英语语法通关", ((CollectionBean) adapter.getData().get(0)).getName());
        // Header views come first in the adapter, so the first course is at position
        // getHeaderLayoutCount(), not at 0.
        LessonScreens.tapRow(list, adapter.getHeaderLayoutCount());
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(3, course.getIntExtra("xtx_id", 0));
    }
}
