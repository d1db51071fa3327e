package com.beltebex.six.view.article_list;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.article.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The article lists (article/latest/, article/hot/), which nothing opens, working when started. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    private static ArticleListActivity start(int type) {
        TestServer.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class).putExtra("type", type);
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
        return screen;
    }

    private static List<String> titles(ArticleListActivity screen) {
        List<String> shown = ShownList.texts(screen.findViewById(R.id.article_list), R.id.title);
        return shown.subList(0, 2);
    }

    @Test
    public void latestAndHotArticlesListAndOpen() {
        ArticleListActivity latest = start(0);
        assertEquals(Arrays.asList("Five quiet books for a long night", "How Ashen Gate was drawn"), titles(latest));
        ArticleListActivity hot = start(1);
        assertEquals(Arrays.asList("How Ashen Gate was drawn", "Five quiet books for a long night"), titles(hot));

        RecyclerView list = hot.findViewById(R.id.article_list);
        ShownList.row(list, 0).findViewById(R.id.rootView).performClick();
        Intent article = shadowOf(hot).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("article_id"));
    }
}
