/*
 * Tests the finished-lessons list of the one-to-one tab against TestServer. Before each test, the
 * setup logs in, builds MainActivity on flag 2 and waits for the responses. It then taps the
 * learned-lessons tab and keeps that fragment's RecyclerView in list. Each test taps buttons on
 * rows of that list and then checks either the Intent of the activity started or the toast shown
 * when no activity starts. The paging test puts a local forwarding HTTP server between the app and
 * Config.API_SERVER, so the same four lessons arrive in pages of three.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import static com.alrirel.xuetianxia_1v1.LessonScreens.find;
import static com.alrirel.xuetianxia_1v1.LessonScreens.login;
import static com.alrirel.xuetianxia_1v1.LessonScreens.pull;
import static com.alrirel.xuetianxia_1v1.LessonScreens.started;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.text;
import static com.alrirel.xuetianxia_1v1.LessonScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.OneToOneCourseFragment;
import com.alrirel.xuetianxia_1v1.menu.view.CourseInfoDetailActivity;
import com.alrirel.xuetianxia_1v1.replay.v.ReplayActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 1对1 tab → 已学 (LearnedCourseFragment): the finished lessons and what each one offers. */
@RunWith(RobolectricTestRunner.class)
public class LearnedCourseTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        TestServer.start();
        login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 2)).setup().get();
        // settle runs before the tab tap so that the one-to-one page has its data before the
        // learned-lessons page is asked for.
        TestServer.settle();
        tap(find(main.getSupportFragmentManager(), OneToOneCourseFragment.class).getView().findViewById(R.id.tv_learned_course));
        // The RecyclerView is looked up only after the tap, inside the fragment the tap brought
        // up.
        list = find(main.getSupportFragmentManager(), LearnedCourseFragment.class).getView().findViewById(R.id.rv);
    }

    private View row(int position) {
        return LessonScreens.row(list, position);
    }

    @Test
    public void finishedLessonsListNewestFirstAndOpenTheirReplayAndDetails() throws Exception {
        // lessons 3, 8, 2 of the 12-hour course, then the trial lesson 1
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 3 is the last of the four rows, so the trial lesson sorts after the three
        // lessons of the paid course.
        assertEquals("一年级数学【体验课】", text(row(3), R.id.tv_course_name));

        tap(row(2).findViewById(R.id.ll_replay));
        Intent replay = started(main, ReplayActivity.class);
        // getIntExtra falls back to 0 here, so a missing extra fails the check rather than passing
        // by chance.
        assertEquals(2, replay.getIntExtra("courseId", 0));
        assertEquals(2, replay.getIntExtra("classroomId", 0));
        assertEquals("数学", replay.getStringExtra("subjectName"));

        tap(row(2).findViewById(R.id.ll_details));
        Intent details = started(main, CourseInfoDetailActivity.class);
        assertEquals(2, details.getIntExtra("course_id", 0));
        // The default of false means the check passes only if the extra is present and true.
        assertTrue(details.getBooleanExtra("isSelectFinish", false));
    }

    @Test
    public void replayCoursewareAndCommentsAreOfferedOnlyWhereTheLessonsFlagsAllow() throws Exception {
        // lesson 3: no replay, courseware or comment
        int[] buttons = {R.id.ll_replay, R.id.ll_courseware, R.id.ll_important, R.id.ll_iteacher_comment};
        // refusals[i] is the toast expected for buttons[i], so the two arrays must keep the same
        // order and length.
        String[] refusals = {"暂无回看", "暂无课件！", "暂无重点解析！", "暂无教师点评！"};
        for (int i = 0; i < buttons.length; i++) {
            tap(row(0).findViewById(buttons[i]));
            assertEquals(refusals[i], toast());
            // This is checked after every tap, so any button on lesson 3 that started a screen
            // would fail here, not later.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // lesson 8: a replay, but neither courseware nor comment
        tap(row(1).findViewById(R.id.ll_replay));
        // Row 1 holds lesson 8, so its replay carries classroomId 8, while its courseware button
        // only gets a toast.
        assertEquals(8, started(main, ReplayActivity.class).getIntExtra("classroomId", 0));
        tap(row(1).findViewById(R.id.ll_courseware));
        assertEquals("暂无课件！", toast());
        // lesson 2 has all three
        for (int button : new int[]{R.id.ll_courseware, R.id.ll_important, R.id.ll_iteacher_comment}) {
            tap(row(2).findViewById(button));
            // All three buttons on lesson 2 lead to the same detail screen, each with
            // isSelectFinish set.
            assertTrue(started(main, CourseInfoDetailActivity.class).getBooleanExtra("isSelectFinish", false));
        }
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageAndAPullStartsAgain() throws Exception {
        // between the app and the server, pages of 3 lessons instead of 10, so that 4 lessons take two pages
        String server = Config.API_SERVER;
        // Port 0 lets the system pick a free port, and binding to loopback keeps the forwarder
        // local. A backlog of 0 leaves the queue size to the system.
        HttpServer pager = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pager.createContext("/", exchange -> {
            // server was captured before Config.API_SERVER is replaced, so requests go to the real
            // server and not back to the forwarder. The path loses its leading slash because the
            // base URL ends in one, and per_page=10 becomes per_page=3.
            HttpURLConnection forward = (HttpURLConnection) new URL(server + exchange.getRequestURI().toString().substring(1).replace("per_page=10", "per_page=3")).openConnection();
            // Only the first value of each request header is copied to the forwarded request.
            exchange.getRequestHeaders().forEach((name, values) -> forward.setRequestProperty(name, values.get(0)));
            byte[] body = forward.getInputStream().readAllBytes();
            // The whole body is read before the headers are sent, because sendResponseHeaders
            // needs its exact length.
            exchange.sendResponseHeaders(forward.getResponseCode(), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pager.start();
        // Only requests made from now on go through the forwarder, which is why the list is pulled
        // to refresh before any count is checked.
        Config.API_SERVER = "http://127.0.0.1:" + pager.getAddress().getPort() + "/";
        try {
            View refresh = find(main.getSupportFragmentManager(), LearnedCourseFragment.class).getView().findViewById(R.id.refreshLayout);
            pull(refresh);
            // The refresh asks for page 1, and the forwarder cuts it to three lessons.
            assertEquals(3, list.getAdapter().getItemCount());
            list.scrollBy(0, 5000);
            TestServer.settle();
            // Scrolling past the end loads page 2, which holds only the trial lesson: 3 + 1 = 4
            // rows.
            assertEquals(4, list.getAdapter().getItemCount());
            assertEquals("一年级数学【体验课】", text(row(3), R.id.tv_course_name));
            list.scrollBy(0, -5000);
            // The list is scrolled back to the top first, and the refresh replaces the rows
            // instead of adding to them, so the count drops back to 3.
            pull(refresh);
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            // stop(0) closes the forwarder at once, without waiting for open exchanges.
            pager.stop(0);
        }
    }
}
