/*
 * Exercises the search screen for open courses and learning materials against the stub server. It
 * opens the screen from the open-course page's search button or from an intent with no filter,
 * sets the search words and taps search. It then reads the result adapter's data and the history
 * chips. The tests cover changing the grade filter through its popup, opening results, collecting
 * materials, the ten-entry history and its clearing, and a search against a closed port. tap,
 * tapRow and pull come from LessonScreens, and TestServer.settle lets pending server answers
 * arrive.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.v;

import static com.alrirel.xuetianxia_1v1.LessonScreens.pull;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static com.alrirel.xuetianxia_1v1.LessonScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.view.FreeCourseFragment;
import com.alrirel.xuetianxia_1v1.materials.v.OpenPDFActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Searching open courses (flag 1) or learning materials (flag 2) within the current filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        // The stub server is started before each test; the history test runs with no one logged
        // in.
        TestServer.start();
    }

    private static SearchActivity open(Intent intent) throws InterruptedException {
        // setup() runs the lifecycle through resume; settling then lets requests made on creation
        // be answered before the caller reads the screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TestServer.settle();
        return search;
    }

    /** The search screen as the 公开课 or 学习资料 page opens it with no filter chosen. */
    private static Intent unfiltered(int flag) {
        // Ids of -1 with the 全年级 and 全科目 labels are what a page sends when no grade or subject is
        // chosen.
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("flag", flag).putExtra("category_id", 0)
                .putExtra("selectedGradeId", -1).putExtra("selectedSubjectId", -1)
                .putExtra("selectedGradeName", "全年级").putExtra("selectedSubjectName", "全科目");
    }

    private static void searchFor(SearchActivity search, String words) throws InterruptedException {
        ((EditText) search.findViewById(R.id.et_search)).setText(words);
        tap(search.findViewById(R.id.tv_search));
    }

    private static List<String> results(SearchActivity search) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, not its rows, so items scrolled off screen are counted too.
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.rv_list)).getAdapter()).getData()) {
            // Open-course searches hold FreeCourseBean items and material searches hold
            // LearnMaterialsBean items; any other item type fails the cast.
            names.add(item instanceof FreeCourseBean ? ((FreeCourseBean) item).getName() : ((LearnMaterialsBean) item).getName());
        }
        return names;
    }

    private static List<String> history(SearchActivity search) {
        List<String> chips = new ArrayList<>();
        ViewGroup flow = search.findViewById(R.id.flow_view_group);
        // Chips are read in child order, the order the screen shows them, newest first.
        for (int i = 0; i < flow.getChildCount(); i++) chips.add(((TextView) flow.getChildAt(i)).getText().toString());
        return chips;
    }

    @Test
    public void searchingOpenCoursesWithinTheChosenGrade() throws Exception {
        TestServer.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 1)).setup().get();
        TestServer.settle();
        View page = null;
        // getChildFragmentManager throws on a fragment that is not attached, so only added tabs
        // are searched for the open-course page.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : List.<androidx.fragment.app.Fragment>of()) {
                if (f instanceof FreeCourseFragment) page = f.getView();
            }
        }
        // Opens the page's grade and subject popup; row 2 of its grade list is the grade the
        // search screen then shows as 初中.
        tap(page.findViewById(R.id.rl_grade_subject));
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(((RecyclerView) filter.getContentView().findViewById(R.id.rv_grade)).getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_name));
        tap(filter.getContentView().findViewById(R.id.tv_confirm));
        tap(page.findViewById(R.id.if_search));
        // The page's search button starts SearchActivity with the page's filter, and that intent
        // is opened as it stands.
        SearchActivity search = open(shadowOf(main).getNextStartedActivity());
        assertEquals("初中", ((TextView) search.findViewById(R.id.tv_grade)).getText().toString());

        // 数学 within 初中: nothing
        searchFor(search, "数学");
        // After a search the result area replaces the history area, even when nothing is found.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history_root).getVisibility());
        assertEquals(List.of(), results(search));
        // then every grade, from the search screen's own filter
        tap(search.findViewById(R.id.rl_grade_subject));
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 0 of the search screen's own grade list drops the grade, and confirming runs the
        // search again.
        tap(((RecyclerView) filter.getContentView().findViewById(R.id.rv_grade)).getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name));
        tap(filter.getContentView().findViewById(R.id.tv_confirm));
        assertEquals(List.of("小学数学思维启蒙", "小学数学应用题专项"), results(search));

        tapRow(search.findViewById(R.id.rv_list), 1);
        Intent course = shadowOf(search).getNextStartedActivity();
        assertEquals(RecordCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The second result opens the course screen, passing the course's id as xtx_id.
        assertEquals(4, course.getIntExtra("xtx_id", 0));
    }

    @Test
    public void materialResultsOpenAndCollect() throws Exception {
        TestServer.login("13900000050");
        SearchActivity search = open(unfiltered(2));
        searchFor(search, "数学");
        assertEquals(List.of("一年级数学口算100题.pdf", "小学数学公式大全.pdf"), results(search));

        tapRow(search.findViewById(R.id.rv_list), 1);
        Intent pdf = shadowOf(search).getNextStartedActivity();
        assertEquals(OpenPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(4, pdf.getIntExtra("id", 0));
        assertTrue(pdf.getStringExtra("pdf_url").endsWith("/files/material.pdf"));

        RecyclerView list = search.findViewById(R.id.rv_list);
        // Tapping the second material's star collects it; the search is repeated to read its state
        // back from the server.
        tap(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.if_collect));
        searchFor(search, "数学");
        assertEquals(1, ((LearnMaterialsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1)).is_collect());
        tap(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.if_collect));
        searchFor(search, "数学");
        assertEquals(0, ((LearnMaterialsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1)).is_collect());
    }

    @Test
    public void historyKeepsTheTenLatestUntilCleared() throws Exception {
        SearchActivity search = open(unfiltered(1));
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history_root).getVisibility());
        for (int i = 1; i <= 11; i++) searchFor(search, "第" + i + "课");
        searchFor(search, "第5课");
        searchFor(search, "数学");

        search = open(unfiltered(1));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history_root).getVisibility());
        // After 第1课 to 第11课 only 第11课 down to 第2课 remain; repeating 第5课 moves it to the front,
        // then 数学 pushes out 第2课, giving this list.
        assertEquals(List.of("数学", "第5课", "第11课", "第10课", "第9课", "第8课", "第7课", "第6课", "第4课", "第3课"), history(search));

        // a chip searches again; opening a result needs a login
        tap(((ViewGroup) search.findViewById(R.id.flow_view_group)).getChildAt(0));
        // Tapping the 数学 chip searches for it again and finds the two open courses.
        assertEquals(2, results(search).size());
        tapRow(search.findViewById(R.id.rv_list), 0);
        // No one is logged in here, so opening a result starts QuickLogin instead of the course.
        assertEquals(QuickLogin.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        search = open(unfiltered(1));
        tap(search.findViewById(R.id.if_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));   // 删除
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history_root).getVisibility());
        // Clearing stores an empty JSON array under historyJson.
        assertEquals("[]", Session.getString("historyJson"));
        assertTrue(history(open(unfiltered(1))).isEmpty());
    }

    @Test
    public void openCourseSearchEndsItsSpinnersAndLetsGoWhenClosed() throws Exception {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, unfiltered(1)).setup();
        SearchActivity search = screen.get();
        TestServer.settle();
        // An empty search fills the list, so the pull below has something to reload.
        searchFor(search, "");
        SmartRefreshLayout refresh = search.findViewById(R.id.refreshLayout);
        pull(refresh);
        // The refresh spinner has to stop once the reload is answered.
        assertFalse(refresh.isRefreshing());

        // nothing listens there: the search fails as on a lost connection
        Config.API_SERVER = "http://127.0.0.1:1/";
        searchFor(search, "数学");
        // No dialog is left showing after the failed search.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Destroying the screen has to unregister it from the default EventBus.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(search));
    }

    @Test
    public void materialPagesStayInStepAfterAFailedPageAndACollectChange() throws Exception {
        SearchActivity search = open(unfiltered(2));
        searchFor(search, "");
        RecyclerView list = search.findViewById(R.id.rv_list);
        // The first page holds ten materials.
        assertEquals(10, results(search).size());

        Config.API_SERVER = "http://127.0.0.1:1/";
        // Scrolling to the end asks for the next page while the server cannot be reached, so that
        // page fails.
        list.scrollBy(0, 5000);
        TestServer.settle();
        // TestServer.start is called again; scrolling up and back down asks for the next page a
        // second time.
        TestServer.start();
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        TestServer.settle();
        // Eleven items means the retried page followed the first page with none skipped: the
        // failed request did not move the page count on.
        assertEquals(11, results(search).size());

        // another screen changed a collect state: the list starts again from its first page
        EventBus.getDefault().post(new TTEvent("isCollect"));
        TestServer.settle();
        assertEquals(10, results(search).size());
        assertEquals("一年级数学口算100题.pdf", results(search).get(0));
    }
}
