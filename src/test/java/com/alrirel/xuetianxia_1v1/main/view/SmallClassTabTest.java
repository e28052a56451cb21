/*
 * Tests the small-class tab. setUp points Config.H5_ONLINE at TestServer's smallclass path, logs
 * in, opens MainActivity on flag 1 and taps the bottom bar's small-class item. It then keeps the
 * resumed SmallClassTab for the tests. The helpers read views inside that tab, select a subject
 * tab, and return the next activity started after a tap, so each test can check where a tap led by
 * reading the returned Intent. One test follows class packages through to their web pages. The
 * other runs ChooseGradeActivity and feeds its result back into MainActivity.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.grade.view.ChooseGradeActivity;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.google.android.material.tabs.TabLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The 小班课 catalogue: the bottom bar's 小班课 item opens SmallClassTab; its classes open their web page. */
@RunWith(RobolectricTestRunner.class)
public class SmallClassTabTest {
    private MainActivity main;
    private SmallClassTab tab;

    @Before
    public void setUp() throws InterruptedException {
        TestServer.start();
        // H5_ONLINE is built from API_SERVER after start, and the expected links in the tests are
        // built from the same field.
        Config.H5_ONLINE = Config.API_SERVER + "smallclass";
        TestServer.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 1)).setup().get();
        TestServer.settle();
        tap(main.findViewById(R.id.ll_small));
        // The small-class item has to select page 4 of the main pager, highlight its own label and
        // clear the discover label.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_small).isSelected());
        assertFalse(main.findViewById(R.id.tv_find).isSelected());
        // Only the resumed instance of the type counts, so a SmallClassTab that exists but is not
        // on screen is passed over.
        tab = page(main.getSupportFragmentManager().getFragments(), SmallClassTab.class);
    }

    private static <T extends Fragment> T page(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        // If no resumed fragment of the type is found, the test fails here, naming the type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private <T extends View> T view(int id) {
        // Ids are looked up inside the tab's view, not the whole activity, so matching ids in
        // other pages are not found.
        return tab.getView().findViewById(id);
    }

    /** A person's tap: the clock moves on first, as NoDoubleClickListener drops taps within 600 ms. */
    private Intent tap(View v) throws InterruptedException {
        LessonScreens.tap(v);
        // Reading from the application's shadow catches starts made by any activity, including
        // ClassActivity and ChooseGradeActivity built later. The result is null when nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String tabs() {
        TabLayout tabs = view(R.id.tablayout);
        StringBuilder out = new StringBuilder();
        // Each label is followed by a space and the end is trimmed, giving a string like "精选 数学 语文
        // 英语".
        for (int i = 0; i < tabs.getTabCount(); i++) out.append(tabs.getTabAt(i).getText()).append(' ');
        return out.toString().trim();
    }

    /** The subject page the tab at the index shows. */
    private <T extends Fragment> T select(int index, Class<T> type) throws InterruptedException {
        ((TabLayout) view(R.id.tablayout)).getTabAt(index).select();
        // settle waits for the page's request after the tab is selected. The cast then fails at
        // once if the index holds a fragment of a different type.
        TestServer.settle();
        return type.cast(((FragmentStatePagerAdapter) ((ViewPager) view(R.id.viewPager)).getAdapter()).getItem(index));
    }

    @Test
    public void browsesTheCatalogueAndOpensAClassPage() throws Exception {
        assertEquals("三年级", ((TextView) view(R.id.tv_grade_title)).getText().toString());
        assertEquals("精选 数学 语文 英语", tabs());

        // 精选: the flash sale on package 1, the 暑期同步课 feature with packages 1 and 2
        SelectedSubjectFragment selected = select(0, SelectedSubjectFragment.class);
        assertEquals(1, ((ViewGroup) selected.getView().findViewById(R.id.ll_preferential_container)).getChildCount());
        ViewGroup sync = selected.getView().findViewById(R.id.ll_sync_container);
        // The feature lists two packages, one child each, in the order the server gives them.
        assertEquals(2, sync.getChildCount());
        // package 1 has one class: its web page, where the class is bought
        Intent page = tap(sync.getChildAt(0));
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Config.H5_ONLINE + "/?package_id=1&class_id=1", page.getStringExtra("link"));
        // package 2 has two classes: the class list first, then the chosen class's page
        Intent classes = tap(sync.getChildAt(1));
        assertEquals(ClassActivity.class.getName(), classes.getComponent().getClassName());
        // The started ClassActivity is not run by itself, so it is built from the captured Intent
        // and then given time to load.
        ClassActivity list = Robolectric.buildActivity(ClassActivity.class, classes).setup().get();
        TestServer.settle();
        ViewGroup rows = list.findViewById(R.id.ll_class_container);
        assertEquals(2, rows.getChildCount());
        page = tap(rows.getChildAt(1));
        // Child 1 of package 2's rows is class 3, so the ids in the link come from the chosen row,
        // not from its position.
        assertEquals(Config.H5_ONLINE + "/?package_id=2&class_id=3", page.getStringExtra("link"));

        // 英语 has no class yet: 催一催
        OtherSubjectFragment english = select(3, OtherSubjectFragment.class);
        assertEquals(View.VISIBLE, english.getView().findViewById(R.id.ll_no_subject_container).getVisibility());
        tap(english.getView().findViewById(R.id.tv_order));
        // An empty subject shows the no-class block, and its button answers with a dialog instead
        // of a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The grade chip opens the grade list with the shown grade marked; a stage's header is no choice; the chosen grade's subjects follow. */
    @Test
    public void theChosenGradeSetsTheCatalogue() throws Exception {
        tap(view(R.id.rl_grade));
        // The grade chip starts its screen for a result, and this captured request is handed back
        // to main later together with the chosen grade.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseGradeActivity.class.getName(), asked.intent.getComponent().getClassName());
        ChooseGradeActivity chooser = Robolectric.buildActivity(ChooseGradeActivity.class, asked.intent).setup().get();
        TestServer.settle();
        RecyclerView grades = chooser.findViewById(R.id.rv_grade);
        // The RecyclerView has to be measured and laid out before it has child views. A 1000×2000
        // box holds all 7 rows, so getChildAt(i) matches adapter position i.
        grades.measure(0, 0);
        grades.layout(0, 0, 1000, 2000);
        // 小学: 三年级 四年级 五年级, 初中: 初一 初二
        assertEquals(7, grades.getAdapter().getItemCount());
        assertTrue(grades.getChildAt(1).findViewById(R.id.tv_grade_name).isSelected());
        assertFalse(grades.getChildAt(2).findViewById(R.id.tv_grade_name).isSelected());

        // Child 4 is the 初中 header: a tap on it must not end the chooser. Child 5, 初一, ends it
        // with RESULT_OK and the grade name in the result.
        tap(grades.getChildAt(4));
        assertFalse(chooser.isFinishing());
        tap(grades.getChildAt(5));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("初一", shadowOf(chooser).getResultIntent().getStringExtra("grade"));

        // The result is delivered to main under the original request, and settle waits for the
        // catalogue to reload for 初一.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        TestServer.settle();
        assertEquals("初一", ((TextView) view(R.id.tv_grade_title)).getText().toString());
        assertEquals("精选 数学 语文 英语", tabs());
        OtherSubjectFragment english = select(3, OtherSubjectFragment.class);
        // Under 初一 the 英语 page has one package instead of the empty state seen under 三年级.
        assertEquals(1, ((ViewGroup) english.getView().findViewById(R.id.ll_sync_container)).getChildCount());
    }
}
