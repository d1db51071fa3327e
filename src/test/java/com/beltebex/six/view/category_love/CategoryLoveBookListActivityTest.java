package com.beltebex.six.view.category_love;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Books in favourite genres: category/love/ in each sort; with none chosen, every genre counts. */
@RunWith(RobolectricTestRunner.class)
public class CategoryLoveBookListActivityTest {

    private CategoryLoveBookListActivity screen;

    private List<String> shown() {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.book_list_swipe_refresh);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
        return ShownList.texts(screen.findViewById(R.id.og_book_list), R.id.book_name);
    }

    private List<String> sortedBy(int sortId) {
        screen.findViewById(sortId).performClick();
        return shown();
    }

    @Test
    public void eachSortListsTheBooksInItsOrder() {
        TestServer.use();
        screen = Robolectric.buildActivity(CategoryLoveBookListActivity.class).setup().get();
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide", "Brass Orchard", "Dune Letters"), shown());
        List<String> newestFirst = Arrays.asList("Cobalt Tide", "Ashen Gate", "Dune Letters", "Brass Orchard");
        assertEquals(newestFirst, sortedBy(R.id.sort_update));
        assertEquals(Arrays.asList("Ashen Gate", "Dune Letters", "Brass Orchard", "Cobalt Tide"), sortedBy(R.id.sort_rate));
        assertEquals(newestFirst, sortedBy(R.id.sort_new));

        RecyclerView list = screen.findViewById(R.id.og_book_list);
        ShownList.row(list, 3).findViewById(R.id.root_view).performClick();
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra("book_id"));
    }
}
