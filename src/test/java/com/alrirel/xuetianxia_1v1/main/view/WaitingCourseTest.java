/*
 * Runs the upcoming-lessons page through three states in one test. After a login and opening
 * MainActivity on flag 2, it reads the containers for lessons with and without a teacher. It then
 * enters the classroom of the lesson in progress once the permissions are granted. Finally it
 * switches accounts and posts a TTEvent "login", which empties both lists and leads to the free
 * booking screen. The page view and both container references are kept across all steps, so the
 * last checks rely on the page refilling these same view groups.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.find;
import static com.alrirel.xuetianxia_1v1.LessonScreens.grant;
import static com.alrirel.xuetianxia_1v1.LessonScreens.login;
import static com.alrirel.xuetianxia_1v1.LessonScreens.started;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.agora.view.NewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 1对1 tab → 待上课 (WaitingCourseFragment) with the server stand-in's lessons. */
@RunWith(RobolectricTestRunner.class)
public class WaitingCourseTest {

    @Test
    public void upcomingLessonsWithAndWithoutATeacherEnterTheClassroomOrOfferABooking() throws Exception {
        TestServer.start();
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 2)).setup().get();
        TestServer.settle();
        // The two container references are read once and checked again after the account changes,
        // so the reload must reuse these ViewGroups.
        View page = find(main.getSupportFragmentManager(), WaitingCourseFragment.class).getView();
        ViewGroup matched = page.findViewById(R.id.ll_match_teacher_container);
        ViewGroup unmatched = page.findViewById(R.id.ll_no_teacher_container);

        // by class time: lesson 7 expired (compact, 缺课 notice), 4 in class (the full card), 5 and 6 compact
        assertEquals(4, matched.getChildCount());
        // Child 0 is the expired lesson, which shows the absence notice. Child 2 keeps it GONE,
        // and child 1 is the full card read next.
        assertEquals(View.VISIBLE, matched.getChildAt(0).findViewById(R.id.tv_lack).getVisibility());
        View next = matched.getChildAt(1);
        assertEquals("一年级数学", text(next, R.id.tv_course_name));
        assertEquals("王老师", text(next, R.id.tv_teacher_info));
        assertEquals(View.GONE, matched.getChildAt(2).findViewById(R.id.tv_lack).getVisibility());
        // the lesson still waiting for a teacher
        assertEquals(1, unmatched.getChildCount());
        assertEquals("老师正在匹配中...", text(unmatched.getChildAt(0), R.id.tv_teacher_info));

        // 进入教室 on the lesson in class: camera, microphone and storage, then the classroom
        tap(next.findViewById(R.id.tv_enter));
        // The classroom Intent is read only after camera, microphone and storage are granted,
        // since it follows the permission request.
        grant(main, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent room = started(main, NewClassRoomActivity.class);
        assertEquals(4, room.getIntExtra("classroom_id", 0));
        // For this lesson the classroom id and the status extra are both 4, and the teacher id
        // comes from the server as 101.
        assertEquals(4, room.getIntExtra("classroom_status", 0));
        assertEquals("王老师", room.getStringExtra("teacherName"));
        assertEquals(101, room.getIntExtra("teacherID", 0));
        // The default passed here is true, so the assertion needs an explicit false.
        assertFalse(room.getBooleanExtra("isExperence", true));

        // a user with no lessons: the lists empty on the login event and 去预约 opens the free booking
        login("13800000002");
        EventBus.getDefault().post(new TTEvent("login"));
        TestServer.settle();
        // A sum of 0 means both containers are empty.
        assertEquals(0, matched.getChildCount() + unmatched.getChildCount());
        tap(page.findViewById(R.id.no_data_container).findViewById(R.id.tv_order));
        // isNeedPay falls back to true, so false must have been put in the Intent: the booking is
        // free.
        assertFalse(started(main, SelecetCourseInfoActivity.class).getBooleanExtra("isNeedPay", true));
    }
}
