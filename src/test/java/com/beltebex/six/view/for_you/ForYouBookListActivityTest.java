package com.beltebex.six.view.for_you;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.book.BookInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "For you": book/for_you/, best rated first. */
@RunWith(RobolectricTestRunner.class)
public class ForYouBookListActivityTest {

    @Test
    public void listsTheBooksBestRatedFirstAndATapOpensTheBook() {
        TestServer.use();
        ForYouBookListActivity screen = Robolectric.buildActivity(ForYouBookListActivity.class).setup().get();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_refresh_layout);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
        RecyclerView list = screen.findViewById(R.id.og_book_list);
        assertEquals(Arrays.asList("Ashen Gate", "Dune Letters", "Brass Orchard", "Cobalt Tide"), ShownList.texts(list, R.id.book_name));

        ShownList.row(list, 1).findViewById(R.id.root_view).performClick();
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("4", book.getStringExtra("book_id"));
    }
}
