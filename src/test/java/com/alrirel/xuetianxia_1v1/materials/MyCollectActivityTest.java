/*
 * Drives MyCollectActivity and its two collection pages, record courses and learning materials,
 * against TestServer. The screen is first opened from the Me tab for a user with nothing
 * collected, and the test checks each page's empty row and that the course page's button starts
 * MainActivity. It then collects one course and one material through the Retrofit API and rebuilds
 * the screen from the same intent. Finally it checks where each row leads, that uncollecting the
 * material empties only the material list, and that a destroyed screen's fragments are off the
 * EventBus.
 */
package com.alrirel.xuetianxia_1v1.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MeTabTest;
import com.alrirel.xuetianxia_1v1.materials.v.OpenPDFActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 我 → 我的收藏: open courses and learning materials I collected. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so that both the screen's requests and the test's own API calls
        // reach a running server.
        TestServer.start();
    }

    /**
     * Returns the rv_collect list of the first fragment of the given class. If none is attached,
     * an AssertionError naming the class fails the test instead of a later null.
     */
    private static RecyclerView page(MyCollectActivity collect, Class<? extends Fragment> type) {
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.rv_collect);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads only adapter position 0, so that row must already be laid out; if it is not,
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    private static String text(RecyclerView rows, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAndUncollectsWhatICollectedAndSendsToDiscoverWhenEmpty() throws Exception {
        MyCollectActivity empty = MeTabTest.fromMe("13900001281", R.id.rl_my_collect, MyCollectActivity.class);
        // The Me tab's intent is kept so that the rebuilt screen below gets the same extras.
        Intent again = empty.getIntent();
        // With nothing collected, each page shows a single placeholder row, compared through
        // MeTabTest.rows.
        assertEquals(List.of("公开课在线学习，轻松掌握知识要点|快来体验吧~|立即学习"), MeTabTest.rows(page(empty, RecordCourseCollectFragment.class)));
        assertEquals(List.of("丰富的学习资料，祝你更上一层楼|快来体验吧~|立即体验"), MeTabTest.rows(page(empty, LearnMaterialsCollectFragment.class)));
        LessonScreens.tap(page(empty, RecordCourseCollectFragment.class).findViewById(R.id.tv_order));
        Intent discover = shadowOf(empty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), discover.getComponent().getClassName());
        // The discover button goes to MainActivity with flag 1 in its extras.
        assertEquals(1, discover.getIntExtra("flag", 0));

        // collected from the course and material screens
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        // Course 3 is collected here, and the course row later opens xtx_id 3; blockingFirst waits
        // for the answer so the data exists before the screen loads.
        api.post_add_collect(3, 1).blockingFirst();
        api.post_collect(1, 1).blockingFirst();
        // A new activity is built because the first one loaded its lists while they were still
        // empty.
        ActivityController<MyCollectActivity> screen = Robolectric.buildActivity(MyCollectActivity.class, again).setup();
        MyCollectActivity collect = screen.get();
        TestServer.settle();
        // One second of main-looper time lets the lists that arrived during settle lay out their
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView courses = page(collect, RecordCourseCollectFragment.class);
        assertEquals("初中英语语法通关", text(courses, R.id.tv_course_name));
        View row = courses.findViewHolderForAdapterPosition(0).itemView;
        // A down/up pair 50 ms apart at the row's centre goes to the RecyclerView itself, so the
        // tap passes through the list's own touch handling rather than a performClick on the row.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        courses.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        courses.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent course = shadowOf(collect).getNextStartedActivity();
        assertEquals(RecordCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(3, course.getIntExtra("xtx_id", 0));

        RecyclerView materials = page(collect, LearnMaterialsCollectFragment.class);
        assertEquals("一年级数学口算100题.pdf", text(materials, R.id.tv_name));
        LessonScreens.tap(materials.findViewHolderForAdapterPosition(0).itemView);
        Intent pdf = shadowOf(collect).getNextStartedActivity();
        assertEquals(OpenPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf_url").endsWith("/files/material.pdf"));
        // The material is collected, so the PDF screen is told is_collect 1.
        assertEquals(1, pdf.getIntExtra("is_collect", 0));

        // Tapping the heart on the material row uncollects it: the server's material list for page
        // 1 comes back empty and the page falls back to its placeholder row.
        LessonScreens.tap(materials.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.if_collect));
        assertTrue(api.get_materials_collectionList(1).blockingFirst().getResult().isEmpty());
        assertEquals(List.of("丰富的学习资料，祝你更上一层楼|快来体验吧~|立即体验"), MeTabTest.rows(materials));
        // The course collection is untouched by uncollecting a material.
        assertFalse(api.get_collectionList().blockingFirst().getResult().isEmpty());

        // once the screen is closed its pages no longer take the app's events
        List<Fragment> pages = collect.getSupportFragmentManager().getFragments();
        // The fragment list is taken before destroy so that the same instances can be checked once
        // the activity is gone.
        screen.pause().stop().destroy();
        for (Fragment f : pages) assertFalse(EventBus.getDefault().isRegistered(f));
    }
}
