package com.beltebex.six.view.og_book_list;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.view.book.BookInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Original books: book/original/ in each sort the screen offers. */
@RunWith(RobolectricTestRunner.class)
public class OgBookListActivityTest {

    private OgBookListActivity screen;
    private RecyclerView list;

    /** Opens the screen as the home tab's "more" link does and waits for the first page. */
    private void open() {
        screen = Robolectric.buildActivity(OgBookListActivity.class).setup().get();
        list = screen.findViewById(R.id.og_book_list);
        settle();
    }

    private void settle() {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
    }

    private List<String> sortedBy(int sortId) {
        screen.findViewById(sortId).performClick();
        settle();
        return ShownList.texts(list, R.id.book_name);
    }

    @Test
    public void eachSortListsTheOriginalsInItsOrderAndTheShortPageIsTheLast() {
        TestServer.use();
        open();
        List<String> newestChapterFirst = Arrays.asList("Cobalt Tide", "Ashen Gate");
        assertEquals(newestChapterFirst, ShownList.texts(list, R.id.book_name));
        assertEquals("2021-03-17 18:00:00", ShownList.texts(list, R.id.follow_num).get(0));
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide"), sortedBy(R.id.sort_hot));
        assertTrue(ShownList.texts(list, R.id.follow_num).get(0).endsWith(" views"));
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide"), sortedBy(R.id.sort_rate));
        assertEquals("4.6", ShownList.texts(list, R.id.rate_star).get(0));
        assertEquals(newestChapterFirst, sortedBy(R.id.sort_new));

        // Two books and the end row: a drag past them asks for no further page.
        assertEquals(3, list.getAdapter().getItemCount());
        ShownList.drag(list);
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        ShownList.row(list, 0).findViewById(R.id.root_view).performClick();
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("3", book.getStringExtra("book_id"));
    }

    @Test
    public void serverUnreachableShowsTheNoNetworkRowAndItsButtonReloads() {
        String server = TestServer.use();
        TestAccount.prefs().put(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        open();
        assertEquals(screen.getString(R.string.server_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.no_network_place_holder_msg),
                ((TextView) ShownList.row(list, 0).findViewById(R.id.text1)).getText().toString());

        TestAccount.prefs().put(APIConstants.KEY_OF_SERVER_URL, server);
        ShownList.row(list, 0).findViewById(R.id.no_data_button).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
