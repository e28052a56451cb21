/*
 * Opens CourseInfoDetailActivity for course 2 of the logged-in seed user and walks its lesson
 * list. Each tapped row selects a lesson, and the test checks the views the selection fills:
 * replay, courseware, key-point pictures, teacher comment and status. It also checks the screens
 * those views start. The row positions used below follow the order given in the comment above the
 * item count, so reordering the seed lessons changes which lesson each tap hits.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.grant;
import static com.alrirel.xuetianxia_1v1.LessonScreens.login;
import static com.alrirel.xuetianxia_1v1.LessonScreens.row;
import static com.alrirel.xuetianxia_1v1.LessonScreens.started;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static com.alrirel.xuetianxia_1v1.LessonScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.agora.view.NewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.replay.v.ReplayActivity;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 1-to-1 course as a lesson card opens it (course_id, isSelectFinish): its lessons, teacher, courseware, replay and comments. */
@RunWith(RobolectricTestRunner.class)
public class CourseInfoDetailTest {

    @Test
    public void aCoursesLessonsShowTheirTeacherCoursewareReplayCommentsAndClassroom() throws Exception {
        TestServer.start();
        // Logging in after the server starts lets the detail screen's requests carry this user.
        login("13800000001");
        CourseInfoDetailActivity detail = Robolectric.buildActivity(CourseInfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseInfoDetailActivity.class)
                        .putExtra("course_id", 2).putExtra("isSelectFinish", false)).setup().get();
        TestServer.settle();
        RecyclerView lessons = detail.findViewById(R.id.rv_classroom_list);

        // The header shows the course's total of 12 hours even though fewer lessons are scheduled.
        assertEquals("共12课时", text(detail.getWindow().getDecorView(), R.id.tv_hour_num));
        assertEquals("王老师", text(detail.getWindow().getDecorView(), R.id.tv_teacher_name));
        // lessons 7 (missed), 2, 8, 3 (finished), 4 (in class), 5, 6, then 08-12 not yet scheduled
        assertEquals(8, lessons.getAdapter().getItemCount());
        // On opening, the status shown is that of the first row, the missed lesson 7.
        assertEquals("已缺课，待重新分配", text(detail.getWindow().getDecorView(), R.id.tv_course_status));
        // The last row stands for the unscheduled lessons; tapping it only toasts and leaves the
        // selection as it was.
        tap(row(lessons, 7).findViewById(R.id.tv_name));
        assertEquals("课程还未开始！7", toast());

        // lesson 2: its replay, courseware pages, key-point pictures and the teacher's comment
        tap(row(lessons, 1).findViewById(R.id.tv_name));
        // The replay container's first child opens ReplayActivity for course 2, classroom 2, which
        // is lesson 2.
        ViewGroup replay = detail.findViewById(R.id.ll_replay_container);
        tap(replay.getChildAt(0));
        Intent player = started(detail, ReplayActivity.class);
        assertEquals(2, player.getIntExtra("courseId", 0));
        assertEquals(2, player.getIntExtra("classroomId", 0));
        ViewGroup courseware = detail.findViewById(R.id.ll_courseware_container);
        assertEquals("第1讲-进位加法.pdf", text(courseware.getChildAt(0), R.id.tv_file_name));
        // Courseware opens ScanningActivity with one image URL per page, here 3, all under
        // API_SERVER, and downloading allowed.
        tap(courseware.getChildAt(0));
        Intent pages = started(detail, ScanningActivity.class);
        assertEquals(3, pages.getStringArrayListExtra("imageList").size());
        assertEquals(Config.API_SERVER + "files/courseware/1.png", pages.getStringArrayListExtra("imageList").get(0));
        assertTrue(pages.getBooleanExtra("couldDownload", false));
        assertEquals("进位加法掌握得不错，课后完成练习册第3页。", text(detail.getWindow().getDecorView(), R.id.tv_teacher_comment));
        // The key-point pictures sit in a RecyclerView that is the container's first child; they
        // open the same viewer but with couldDownload false, unlike courseware.
        RecyclerView keyPoints = (RecyclerView) ((ViewGroup) detail.findViewById(R.id.ll_key_pic_container)).getChildAt(0);
        tap(row(keyPoints, 0).findViewById(R.id.iv_img));
        assertFalse(started(detail, ScanningActivity.class).getBooleanExtra("couldDownload", true));

        // lesson 3 has no replay yet
        tap(row(lessons, 3).findViewById(R.id.tv_name));
        // Without a replay, the replay container's first child becomes a plain TextView holding
        // the notice.
        assertEquals("暂无回放，待老师上传后查看。", ((TextView) replay.getChildAt(0)).getText().toString());

        // lesson 4 is in class: 进入教室 asks for camera and microphone, then opens the classroom
        tap(row(lessons, 4).findViewById(R.id.tv_name));
        assertEquals("上课中", text(detail.getWindow().getDecorView(), R.id.tv_course_status));
        tap(detail.findViewById(R.id.tv_enter));
        // The classroom starts only once both camera and microphone are granted.
        grant(detail, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent room = started(detail, NewClassRoomActivity.class);
        // The classroom gets the lesson's id plus the teacher's name and id from the course.
        assertEquals(4, room.getIntExtra("classroom_id", 0));
        assertEquals("王老师", room.getStringExtra("teacherName"));
        assertEquals(101, room.getIntExtra("teacherID", 0));
    }
}
