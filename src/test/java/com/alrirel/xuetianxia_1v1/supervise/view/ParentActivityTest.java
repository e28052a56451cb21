/*
 * A Robolectric test of the parent's way into a child's lessons. It builds MainActivity with flag
 * 2, opens its 我 tab and looks up MeTab's supervise row for each user logged in. It checks that
 * the row is hidden for the first user and shown for the second. From that row it builds
 * ParentActivity, reads the lesson cards and enters the first one's classroom. With the asked
 * permissions granted, it checks the extras of the NewClassRoomActivity intent.
 */
package com.alrirel.xuetianxia_1v1.supervise.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.find;
import static com.alrirel.xuetianxia_1v1.LessonScreens.grant;
import static com.alrirel.xuetianxia_1v1.LessonScreens.login;
import static com.alrirel.xuetianxia_1v1.LessonScreens.started;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.agora.view.NewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我 → 我的陪读课程 → ParentActivity: a parent sits in on the child's lessons. */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {

    /**
     * Set by each supervise call, so the later lookup of the started ParentActivity uses the
     * MainActivity of the last login.
     */
    private MainActivity main;

    /** The 我 tab's 我的陪读课程 row. */
    private View supervise() throws Exception {
        // A fresh MainActivity for each call, so MeTab reads whoever is logged in now.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 2)).setup().get();
        tap(main.findViewById(R.id.ll_me));
        return find(main.getSupportFragmentManager(), MeTab.class).getView().findViewById(R.id.rl_my_supervise_courses);
    }

    @Test
    public void aParentSeesTheChildsLessonsAndEntersTheClassroomAsParent() throws Exception {
        TestServer.start();
        // the entry is there for parents only
        login("13800000001");
        // The first user sees the row gone; the second, checked below, sees it shown.
        assertEquals(View.GONE, supervise().getVisibility());
        login("13800000003");
        View entry = supervise();
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, started(main, ParentActivity.class)).setup().get();
        // Lets the server answer so the lesson cards are built.
        TestServer.settle();

        // 小明's lessons 4 (in class) and 5 (in 5 minutes) with 进入教室, lesson 6 (in two days) without
        ViewGroup cards = parent.findViewById(R.id.ll_match_teacher_container);
        // One card per lesson: 4, 5 and 6.
        assertEquals(3, cards.getChildCount());
        assertEquals("小明", text(cards.getChildAt(0), R.id.tv_student_name));
        // The third card, two days away, has its details view gone.
        assertEquals(View.GONE, cards.getChildAt(2).findViewById(R.id.tv_details).getVisibility());
        tap(cards.getChildAt(0).findViewById(R.id.tv_enter));
        // Entering asks for camera, microphone and storage; the classroom starts only after all
        // three are granted.
        grant(parent, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent room = started(parent, NewClassRoomActivity.class);
        // The first card is lesson 4, entered for student 1 with isParent set.
        assertEquals(4, room.getIntExtra("classroom_id", 0));
        assertEquals(1, room.getIntExtra("student_id", 0));
        assertTrue(room.getBooleanExtra("isParent", false));
        assertEquals("王老师", room.getStringExtra("teacherName"));
    }
}
