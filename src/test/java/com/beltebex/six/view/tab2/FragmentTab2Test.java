package com.beltebex.six.view.tab2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.category.CategoryBookListActivity;
import com.beltebex.six.view.main.ActivityMain;
import com.beltebex.six.view.newbook.NewBookActivity;
import com.beltebex.six.view.search.SearchActivity;
import com.beltebex.six.view.tab2.directory.FragmentDirectory;
import com.beltebex.six.view.tab2.latest.FragmentLatestBookList;
import com.beltebex.six.view.tab2.popular.FragmentPopularBookList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab: popular and latest lists, the directory and its taps. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTab2Test {

    private ActivityController<ActivityMain> controller;
    private ActivityMain main;

    /** Opens the main screen and taps the Discover tab, as the user does. */
    @Before
    public void openDiscover() {
        TestServer.use();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab2).performClick();
        TestServer.waitUntil(() -> true);
    }

    /** Unregisters the screen from the EventBus, which outlives the test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private <T extends Fragment> T page(Class<T> type) {
        Fragment tab2 = main.getSupportFragmentManager().findFragmentByTag("Tab2Fragment");
        for (Fragment f : tab2.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not shown");
    }

    /** The list laid out tall enough to hold every row. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list;
    }

    /** The book names the list shows, after waiting for it to end with its footer row. */
    private static List<String> shownBooks(RecyclerView list) {
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        laidOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.book_name);
            if (name != null) names.add(name.getText().toString());
        }
        // The row after the books is the footer, not a book.
        assertNull(list.findViewHolderForAdapterPosition(names.size()).itemView.findViewById(R.id.book_name));
        return names;
    }

    private void assertOpensBook(RecyclerView list, int row, String bookId) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.root_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bookId, next.getStringExtra("book_id"));
    }

    @Test
    public void searchBarOpensTheSearchScreen() {
        main.findViewById(R.id.search_root_view).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popularListsTheCatalogueMostViewedFirstRefreshesAndOpensABook() {
        FragmentPopularBookList popular = page(FragmentPopularBookList.class);
        RecyclerView list = popular.requireView().findViewById(R.id.rvPopularBookList);
        List<String> names = shownBooks(list);
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide", "Brass Orchard", "Dune Letters"), names);

        ((SwipeRefreshLayout.OnRefreshListener) popular).onRefresh();
        SwipeRefreshLayout swipe = popular.requireView().findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(names, shownBooks(list));

        assertOpensBook(laidOut(list), 1, "3");
    }

    @Test
    public void latestListsBooksByNewestChapterAndOpensABook() {
        RecyclerView list = page(FragmentLatestBookList.class).requireView().findViewById(R.id.rvLatestBookList);
        assertEquals(Arrays.asList("Cobalt Tide", "Ashen Gate", "Dune Letters", "Brass Orchard"), shownBooks(list));
        assertOpensBook(laidOut(list), 1, "1");
    }

    @Test
    public void directoryTapsOpenTheCategoryListOrNewBooks() {
        RecyclerView sections = page(FragmentDirectory.class).requireView().findViewById(R.id.genre_list);
        TestServer.waitUntil(() -> sections.getAdapter().getItemCount() == 3);
        laidOut(sections);
        Map<String, View> items = new HashMap<>();
        for (int s = 0; s < 3; s++) {
            RecyclerView grid = laidOut(sections.findViewHolderForAdapterPosition(s).itemView.findViewById(R.id.category_item));
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                TextView item = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.genre);
                items.put(item.getText().toString(), item);
            }
        }
        assertTrue(items.keySet().containsAll(Arrays.asList("New books", "Ongoing", "Completed", "A", "B", "C", "D",
                "Action", "Fantasy", "Drama", "Sci-fi", "Romance")));

        assertEquals(NewBookActivity.class.getName(), tap(items.get("New books")).getComponent().getClassName());
        assertEquals("completed", tap(items.get("Completed")).getStringExtra("status"));
        assertEquals("D", tap(items.get("D")).getStringExtra("alphabetic"));
        Intent genre = tap(items.get("Fantasy"));
        assertEquals(CategoryBookListActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("2", genre.getStringExtra("category_id"));
        assertEquals("Fantasy", genre.getStringExtra("category_name"));
    }

    private Intent tap(View item) {
        item.performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
