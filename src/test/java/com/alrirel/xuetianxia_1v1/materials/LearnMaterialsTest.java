/*
 * Tests the learning-materials page of the discover tab against TestServer. openFindTab builds
 * MainActivity on flag 1, takes page 1 of the main pager, taps the second inner tab and stores
 * that page's view in page. list, ids, row and label all read through page, so they work only
 * after openFindTab has found more than one tab. started empties the application's queue of
 * started intents, drag sends a made-up vertical swipe, and shareCount asks the server for a
 * material's share_count. Together they cover paging, filtering, login checks, collect state kept
 * across refreshes and the PDF viewer, and share counting.
 */
package com.alrirel.xuetianxia_1v1.materials;

import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.adapter.LearnMaterialsAdapter;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.login.login.quick.view.QuickLogin;
import com.alrirel.xuetianxia_1v1.main.FindTab;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.materials.v.OpenPDFActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 发现 → 学习资料: browse and filter the materials, open one, collect it, share it */
@RunWith(RobolectricTestRunner.class)
public class LearnMaterialsTest {
    /**
     * Both are set again by every openFindTab call. page stays null when only one inner tab
     * exists.
     */
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens the 发现 tab and taps its 学习资料 tab; page is the materials page's view. */
    private TabLayout openFindTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 1)).setup().get();
        TestServer.settle();
        // Item 1 of the main pager's adapter is taken as the discover page, whose inner tabs are
        // read next.
        Fragment find = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.mainViewPager)).getAdapter()).getItem(1);
        TabLayout tabs = find.getView().findViewById(R.id.tablayout);
        // In review mode only one tab is shown, so the materials tab is neither tapped nor stored.
        if (tabs.getTabCount() > 1) {
            tabs.getTabAt(1).view.performClick();
            TestServer.settle();
            ViewPager pages = find.getView().findViewById(R.id.vp);
            page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        }
        return tabs;
    }

    private RecyclerView list() {
        return page.findViewById(R.id.rv_list);
    }

    /** The ids of the materials that the list holds. */
    private String ids() {
        StringBuilder out = new StringBuilder();
        // A comma goes before every id except the first, giving strings such as "1,2,4"; an empty
        // list gives "".
        for (LearnMaterialsBean m : ((LearnMaterialsAdapter) list().getAdapter()).getData()) out.append(out.length() == 0 ? "" : ",").append(m.getId());
        return out.toString();
    }

    /** The list's row at position, laid out as on screen. */
    private View row(int position) {
        RecyclerView list = list();
        // An exact 320×400 measure and layout gives the list real bounds, so the view holder for
        // the asked position has been created.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last of the app's own screens started since the last call (the system's permission requests aside). */
    private static Intent started() {
        Intent last = null;
        // The loop drains the whole queue. Intents without a component, such as the system
        // permission requests, are skipped. The last app screen is returned, or null if none was
        // started.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) last = next;
        }
        return last;
    }

    /** Drags a finger vertically over the view by dy pixels. */
    private static void drag(View view, float dy) throws InterruptedException {
        // The finger goes down at (100, 300) and moves in ten steps of dy/10 spaced 10 ms apart,
        // then lifts at 120 ms. For dy = 600 it ends at y = 900.
        long t = SystemClock.uptimeMillis();
        float y = 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
        TestServer.settle();
    }

    /** The pop-up filter's option at position of the grade or subject grid. */
    private static void choose(PopupWindow filter, int grid, int position) throws InterruptedException {
        // The option is picked by its position among the laid-out cells of the grid, and the tap
        // lands on its name view.
        tap(((RecyclerView) filter.getContentView().findViewById(grid)).getChildAt(position).findViewById(R.id.tv_name));
    }

    private String label(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesRefreshesLoadsMoreAndFilters() throws Exception {
        TestServer.login("13800000001");
        openFindTab();
        // The first page holds 10 materials, and the scroll below brings a second page with only
        // material 11.
        assertEquals("1,2,3,4,5,6,7,8,9,10", ids());
        assertEquals("口算,练习 数学", ((TextView) row(0).findViewById(R.id.tv_grade_subject)).getText().toString());

        // scrolled to its end the list loads the next page; pulled down at its top it starts again from page 1
        list().scrollBy(0, 5000);
        TestServer.settle();
        assertEquals("1,2,3,4,5,6,7,8,9,10,11", ids());
        list().scrollBy(0, -5000);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // A 600-pixel pull at the top refreshes from page 1 and drops material 11. The refresh
        // must also be finished once settle returns.
        drag(refresh, 600);
        assertEquals("1,2,3,4,5,6,7,8,9,10", ids());
        assertFalse(refresh.isRefreshing());

        // 年级/科目: a grade lists its subjects' materials, a subject narrows to its own, reset lists all
        tap(page.findViewById(R.id.rl_grade_subject));
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        // Grade option 1, 小学, narrows the list to 1, 2 and 4, and subject option 1, 数学, narrows it
        // to 1 and 4. Both changes apply while the pop-up is still open.
        choose(filter, R.id.rv_grade, 1);
        assertEquals("1,2,4", ids());
        assertEquals("小学", label(R.id.tv_grade));
        choose(filter, R.id.rv_subject, 1);
        assertEquals("1,4", ids());
        assertEquals("数学", label(R.id.tv_subject));
        tap(filter.getContentView().findViewById(R.id.tv_confirm));
        assertFalse(filter.isShowing());
        assertEquals("1,4", ids());

        tap(page.findViewById(R.id.rl_grade_subject));
        // reset on the pop-up restores the full first page and both default labels in a single
        // tap.
        tap(filter.getContentView().findViewById(R.id.tv_reset));
        assertEquals("1,2,3,4,5,6,7,8,9,10", ids());
        assertEquals("全年级", label(R.id.tv_grade));
        assertEquals("全科目", label(R.id.tv_subject));
    }

    @Test
    public void reviewModeShowsOnlyOpenCourses() throws Exception {
        // The is_examine flag turns on review mode, which leaves the discover tab with the
        // open-course tab only.
        SmsSession.setBoolean("is_examine", true);
        TabLayout tabs = openFindTab();
        assertEquals(1, tabs.getTabCount());
        assertEquals("公开课", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void reviewModeOpensOpenCoursesWhenMaterialsAreAskedFor() throws Exception {
        SmsSession.setBoolean("is_examine", true);
        // 立即体验 on an empty collection of materials opens the 发现 tab on its materials
        MainActivity.isLearnMaterials = true;
        try {
            // Even though materials were asked for, position 0 is selected, because review mode
            // shows no materials tab.
            assertEquals(0, openFindTab().getSelectedTabPosition());
        } finally {
            MainActivity.isLearnMaterials = false;
            FindTab.isLearnMaterials = false;
        }
    }

    @Test
    public void openingOrCollectingAMaterialNeedsALogin() throws Exception {
        openFindTab();
        // This call only drains intents started while the tab opened, so the next started() sees
        // just the tap's result.
        started();
        tap(row(0).findViewById(R.id.if_collect));
        assertEquals(QuickLogin.class.getName(), started().getComponent().getClassName());
        // Logged out, the collect tap sends the user to QuickLogin and leaves the star unfilled.
        assertEquals("☆", ((TextView) row(0).findViewById(R.id.if_collect)).getText().toString());
        tap(row(0));
        assertEquals(QuickLogin.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void collectsAndUncollectsFromTheRow() throws Exception {
        TestServer.login("13911000058");
        openFindTab();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // The first pass collects and the second uncollects, and each state must survive a server
        // refresh. The account ends as it began.
        for (String star : new String[]{"★", "☆"}) {
            tap(row(0).findViewById(R.id.if_collect));
            assertEquals(star, ((TextView) row(0).findViewById(R.id.if_collect)).getText().toString());
            drag(refresh, 600);
            assertEquals(star, ((TextView) row(0).findViewById(R.id.if_collect)).getText().toString());
        }
    }

    @Test
    public void opensThePdfAndUncollectsOnlyWhenConfirmed() throws Exception {
        TestServer.login("13911000057");
        openFindTab();
        tap(row(1));
        Intent open = started();
        assertEquals(OpenPDFActivity.class.getName(), open.getComponent().getClassName());
        // The Intent the row tap started is used to build the viewer, which shows a loading dialog
        // first.
        OpenPDFActivity pdf = Robolectric.buildActivity(OpenPDFActivity.class, open).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // the loading dialog goes once the viewer has read the downloaded document
        assertNotNull(TestServer.await(() -> loading.isShowing() ? null : true));
        assertEquals("小学必背古诗75首.pdf", ((TextView) pdf.findViewById(R.id.tv_title)).getText().toString());

        TextView state = pdf.findViewById(R.id.tv_collect);
        assertEquals("收藏", state.getText().toString());
        tap(pdf.findViewById(R.id.ll_collect));
        assertEquals("取消收藏", state.getText().toString());
        // the materials list hears of it and reloads
        assertEquals("★", ((TextView) row(1).findViewById(R.id.if_collect)).getText().toString());

        // uncollecting asks first: 取消 keeps it, 确定 uncollects
        for (int button : new int[]{R.id.tv_negitive, R.id.tv_positive}) {
            tap(pdf.findViewById(R.id.ll_collect));
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("确定取消收藏？", ((TextView) confirm.findViewById(R.id.tv_cotent)).getText().toString());
            tap(confirm.findViewById(button));
            assertFalse(confirm.isShowing());
            assertEquals(button == R.id.tv_positive ? "收藏" : "取消收藏", state.getText().toString());
        }
        assertEquals("☆", ((TextView) row(1).findViewById(R.id.if_collect)).getText().toString());
    }

    private static int shareCount(String name) throws Exception {
        // The name is URL-encoded as UTF-8, and only the first entry of result is read, so the
        // name must match that material first.
        URL url = new URL(Config.API_SERVER + "learn_materials?name=" + URLEncoder.encode(name, "UTF-8"));
        try (InputStream in = url.openStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.getAsJsonArray("result").get(0).getAsJsonObject().get("share_count").getAsInt();
        }
    }

    @Test
    public void sharesTheDownloadedPdfToWeChatAndCountsEveryShare() throws Exception {
        openFindTab();
        String name = "初中英语不规则动词表.pdf";
        // The share path saves the PDF under this name in the app's external files directory,
        // which the checks below read.
        File saved = new File(main.getExternalFilesDir(""), name);
        // The count is read before any tap, so the checks are relative and hold whatever count the
        // server starts from.
        int count = shareCount(name);

        // without WeChat nothing is downloaded, but the share is counted
        tap(row(2).findViewById(R.id.if_share));
        assertEquals(count + 1, shareCount(name));
        assertFalse(saved.exists());

        // with WeChat installed (as the system sees it) the PDF is downloaded and handed to the WeChat SDK,
        // which finds no genuine WeChat and sends nothing
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0123")};
        shadowOf(main.getPackageManager()).installPackage(weChat);
        tap(row(2).findViewById(R.id.if_share));
        // await polls until the file has content, and the saved bytes must equal the server's
        // material.pdf. The count then stands at two above the start.
        assertNotNull(TestServer.await(() -> saved.length() > 0 ? true : null));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/material.pdf")), Files.readAllBytes(saved.toPath()));
        assertEquals(count + 2, shareCount(name));
    }
}
