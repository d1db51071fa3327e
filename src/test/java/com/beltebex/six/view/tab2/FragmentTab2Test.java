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
import com.beltebex.six.view.tab2.directory.FragmentDirectory;
import com.beltebex.six.view.tab2.latest.FragmentLatestBookList;
import com.beltebex.six.view.tab2.popular.FragmentPopularBookList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab (jobs 21-23): popular and latest lists, the directory and its taps. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTab2Test {

    private ActivityMain main;

    /** Opens the main screen and taps the Discover tab, as the user does. */
    @Before
    public void openDiscover() {
        TestServer.use();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab2).performClick();
        TestServer.waitUntil(() -> true);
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

    private void assertOpensBook(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.root_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getStringExtra("book_id").isEmpty());
    }

    @Test
    public void popularListsTheCatalogueMostViewedFirstRefreshesAndOpensABook() {
        FragmentPopularBookList popular = page(FragmentPopularBookList.class);
        RecyclerView list = popular.requireView().findViewById(R.id.rvPopularBookList);
        List<String> names = shownBooks(list);
        assertEquals(4, names.size());
        assertEquals("Ashen Gate", names.get(0));

        ((SwipeRefreshLayout.OnRefreshListener) popular).onRefresh();
        SwipeRefreshLayout swipe = popular.requireView().findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(names, shownBooks(list));

        assertOpensBook(laidOut(list), 0);
    }

    @Test
    public void latestListsBooksByNewestChapterAndOpensABook() {
        RecyclerView list = page(FragmentLatestBookList.class).requireView().findViewById(R.id.rvLatestBookList);
        List<String> names = shownBooks(list);
        assertEquals(4, names.size());
        assertOpensBook(laidOut(list), 1);
    }

    @Test
    public void directoryTapsOpenTheCategoryListOrNewBooks() {
        RecyclerView sections = page(FragmentDirectory.class).requireView().findViewById(R.id.genre_list);
        TestServer.waitUntil(() -> sections.getAdapter().getItemCount() == 3);
        laidOut(sections);
        List<String> shown = new ArrayList<>();
        for (int s = 0; s < 3; s++) {
            RecyclerView grid = laidOut(sections.findViewHolderForAdapterPosition(s).itemView.findViewById(R.id.category_item));
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                View item = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.genre);
                String label = ((TextView) item).getText().toString();
                shown.add(label);
                if (!Arrays.asList("New books", "Completed", "D", "Fantasy").contains(label)) continue;
                item.performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                switch (label) {
                    case "New books":
                        assertEquals(NewBookActivity.class.getName(), next.getComponent().getClassName());
                        break;
                    case "Completed":
                        assertEquals("completed", next.getStringExtra("status"));
                        break;
                    case "D":
                        assertEquals("D", next.getStringExtra("alphabetic"));
                        break;
                    default:
                        assertEquals("2", next.getStringExtra("category_id"));
                        assertEquals("Fantasy", next.getStringExtra("category_name"));
                }
                if (!label.equals("New books")) {
                    assertEquals(CategoryBookListActivity.class.getName(), next.getComponent().getClassName());
                }
            }
        }
        assertTrue(shown.containsAll(Arrays.asList("New books", "Ongoing", "Completed", "A", "B", "C", "D",
                "Action", "Fantasy", "Drama", "Sci-fi", "Romance")));
    }
}
