/*
 * Runs the news list screen through one cycle against the test server. The first page fills ten
 * rows. Scrolling to the end appends page 2, which adds one row here. Pulling down at the top
 * reloads page 1, which brings the list back to ten rows. Tapping a row starts HtmlActivity with
 * the article's link and title as extras.
 */
package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.LessonScreens;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 公司要闻, started by the host from its manifest entry: ten a page, load more, refresh, an article opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    @Test
    public void listsLoadsMoreRefreshesAndOpensAnArticle() throws Exception {
        TestServer.start();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), ArticleListActivity.class);
        // getActivityInfo throws NameNotFoundException unless the manifest declares the activity,
        // so an undeclared screen fails the test here.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0); // registered for the host
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, new Intent().setComponent(name)).setup().get();
        TestServer.settle();
        assertEquals("公司要闻", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(10, rv.getAdapter().getItemCount());

        // scrolled to its end, the list loads page 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A distance far beyond any total row height lands on the last row whatever the rows'
        // sizes, and that triggers loading the next page.
        rv.scrollBy(0, 100000);
        TestServer.settle();
        // Eleven rows show that page 2 was appended to page 1 rather than replacing it.
        assertEquals(11, rv.getAdapter().getItemCount());

        // pulled down at its top, it starts again from page 1
        rv.scrollBy(0, -100000);
        LessonScreens.pull(list.findViewById(R.id.refreshLayout));
        // Back to ten rows, because the refresh replaced both pages with page 1.
        assertEquals(10, rv.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row is read from the view holder at position 0, which the refresh has just filled
        // again.
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("平台荣获年度优秀在线教育品牌", ((TextView) first.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals("公司要闻", ((TextView) first.findViewById(R.id.tv_article_catggory)).getText().toString());
        first.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.edu-app.example/news/1.html", page.getStringExtra("link"));
        assertEquals("平台荣获年度优秀在线教育品牌", page.getStringExtra("title"));
    }
}
