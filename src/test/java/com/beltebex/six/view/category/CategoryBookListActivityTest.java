package com.beltebex.six.view.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.book.BookInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A category's books under the letter, year, status and sort filters. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBookListActivityTest {

    private Activity screen;

    /** Opened with the extras (name, value, ...) the directory passes, once the filters and first page are in. */
    private void open(String... extras) {
        TestServer.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryBookListActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        screen = Robolectric.buildActivity(CategoryBookListActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !swipe.isRefreshing());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 6000, 6000);
        return list;
    }

    private void tapFilter(int row, String label) {
        RecyclerView filters = laidOut(screen.findViewById(row));
        for (int i = 0; i < filters.getAdapter().getItemCount(); i++) {
            TextView item = filters.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.category_item);
            if (item.getText().toString().equals(label)) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no filter " + label);
    }

    private List<String> shownBooks() {
        RecyclerView list = laidOut(screen.findViewById(R.id.filter_books));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.book_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void genreListsItsBooksSortAndYearFiltersReloadAndATapOpensTheBook() {
        open("category_id", "1", "category_name", "Action");
        assertEquals(Arrays.asList("Cobalt Tide", "Ashen Gate"), shownBooks());

        tapFilter(R.id.filter_sort, "Most viewed");
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide"), shownBooks());

        tapFilter(R.id.filter_year, "2019");
        assertEquals(Arrays.asList("Ashen Gate"), shownBooks());

        laidOut(screen.findViewById(R.id.filter_books)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("book_id"));
    }

    @Test
    public void statusAndLetterThatMatchNothingLeaveTheListEmpty() {
        open("status", "completed");
        assertEquals(Arrays.asList("Dune Letters", "Brass Orchard"), shownBooks());

        tapFilter(R.id.filter_alphabetic, "A");
        assertEquals(new ArrayList<String>(), shownBooks());
    }
}
