/*
 * Tests the 我 tab of MainActivity and provides helpers that other screen tests import. meTab waits
 * out the tap guard, switches to 我 and returns the MeTab view. server reads a JSON result with the
 * session's token, as another client would. fromMe chains login, the main screen, a row tap and
 * the setup of the started screen. rows turns every adapter position of a RecyclerView into the
 * visible text of its views. The tests compare the tab's numbers with the server's own answers.
 */
package com.alrirel.xuetianxia_1v1.main;

import static com.alrirel.xuetianxia_1v1.LessonScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.supervise.view.ParentActivity;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.to.aboomy.banner.Banner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 我 tab's profile, stats and balance; the parent row and review-mode rules. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Taps 我 at the bottom (after the double-tap guard) and returns the tab's view once its answers are in. */
    public static View meTab(MainActivity main) throws InterruptedException {
        // Without a second on the clock, the 600 ms guard would drop the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ll_me).performClick();
        TestServer.settle();
        // get throws if no MeTab is attached, which fails the caller.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeTab).findFirst().get().getView();
    }

    /** The server's answer for the logged-in user, as another client would read it. */
    public static JSONObject server(String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(Config.API_SERVER + path).openConnection();
        // Sends the token stored in the session, so it answers for whoever logged in before the
        // call.
        http.setRequestProperty("Authorization", "Bearer " + Session.getString("token"));
        try (InputStream in = http.getInputStream()) {
            // The body is read as UTF-8 and only its result object is returned. A missing result
            // key throws JSONException.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
        }
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the app's main screen on 我 and taps the row: returns the screen it starts, with its answers in. */
    public static <T extends Activity> T fromMe(String phone, int row, Class<T> screen) throws InterruptedException {
        TestServer.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 2)).setup().get();
        // tap comes from LessonScreens. Flag 2 opens the 1对1 page, and meTab switches to 我 before
        // the row is tapped.
        tap(meTab(main).findViewById(row));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T shown = Robolectric.buildActivity(screen, next).setup().get();
        TestServer.settle();
        return shown;
    }

    /** The words each shown row of a list holds, joined by "|". */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Every adapter position counts, not only the children laid out, so rows below the screen
        // are included.
        for (int n = 0; n < adapter.getItemCount(); n++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
            if (row == null) {   // a data row below the screen: bound as a scroll would bind it
                // Headers come first. A header that was not laid out cannot be bound this way, so
                // the helper fails instead.
                if (n < ((BaseQuickAdapter<?, ?>) adapter).getHeaderLayoutCount()) throw new AssertionError("header not shown");
                // Creating and binding a holder by hand gives the view a scroll would bind,
                // without laying out the list.
                row = adapter.createViewHolder(list, adapter.getItemViewType(n));
                adapter.bindViewHolder(row, n);
            }
            // For example, a row with visible texts A and B and a hidden C gives "A|B".
            rows.add(String.join("|", words(row.itemView, new ArrayList<>())));
        }
        return rows;
    }

    private static List<String> words(View view, List<String> into) {
        // A hidden parent hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) return into;
        // Empty texts are skipped, so they leave no blank field between separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) words(((ViewGroup) view).getChildAt(n), into);
        return into;
    }

    @Test
    public void showsTheProfileStatsAndBalanceAfterLoginAndReloadsWhenShownAgain() throws Exception {
        // installed below the server's version 1 (not 0, the version its review flag names): the
        // start's update check leaves the red dot on 我
        Application app = RuntimeEnvironment.getApplication();
        // A version code of -1 puts the app below the server's version, so the update check marks
        // 我 with the dot.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        View me = meTab(main);
        assertEquals("登录/注册", text(me, R.id.tv_name));
        assertEquals(View.VISIBLE, me.findViewById(R.id.updata_dot).getVisibility());

        // logging in tells the tab, which shows the user from the session the login filled
        TestServer.login("13800000001");
        // The login alone does not refresh the tab; the tab reacts to this "login" event.
        EventBus.getDefault().post(new TTEvent("login"));
        TestServer.settle();
        JSONObject summary = server("user/mysummary");
        assertEquals("小明", text(me, R.id.tv_name));
        assertEquals("每天进步一点点", text(me, R.id.tv_introduce));
        // The duration is divided by 60 with integer division, so 125 shows as 2.
        assertEquals(String.valueOf(summary.getInt("study_total_duration") / 60), text(me, R.id.tv_course_time));
        assertEquals(String.valueOf(summary.getInt("study_total_class")), text(me, R.id.tv_learned_count));
        assertEquals(String.valueOf(summary.getInt("remain_class_count")), text(me, R.id.tv_remain_course_count));
        assertEquals("硕士", text(me, R.id.tv_rank));
        assertEquals(View.GONE, me.findViewById(R.id.rl_my_supervise_courses).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_my_collect).getVisibility());
        // The banner's first child is its ViewPager, and a count of 1 means one banner item for
        // this user.
        assertEquals(1, ((ViewPager) ((Banner) me.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

        // the balance the tab fetched shows when the tab is shown again
        main.findViewById(R.id.ll_home).performClick();
        // Leaving for home and coming back reloads the tab, and that is when the fetched balance
        // shows.
        me = meTab(main);
        int remain = server("account/account_remain").getInt("account_remain");
        // The balance is in cents: 12345 shows as ¥123.45.
        assertEquals("¥" + String.format("%.2f", remain / 100.0), text(me, R.id.tv_remian));
    }

    @Test
    public void theParentRowShowsForParentsAndReviewModeHidesCollectionsAndTheBanner() throws Exception {
        // This phone belongs to a parent account on the test server, so the supervise row shows.
        TestServer.login("13800000003");
        // Setting is_examine in SmsSession turns on review mode, which hides collections and the
        // banner.
        SmsSession.setBoolean("is_examine", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 2)).setup().get();
        View me = meTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_my_supervise_courses).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_my_collect).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.line).getVisibility());

        me.findViewById(R.id.rl_my_supervise_courses).performClick();
        assertEquals(ParentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
