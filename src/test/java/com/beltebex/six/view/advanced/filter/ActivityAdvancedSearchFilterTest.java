package com.beltebex.six.view.advanced.filter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.directory.BookDirectoryEntity;
import com.beltebex.six.view.advanced.result.ActivityAdvancedSearchResult;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Advanced search, from the search screen's button to the result list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAdvancedSearchFilterTest {

    private ActivityAdvancedSearchFilter screen;

    /** Opened as the search screen's advanced-search button opens it, once the filters are in. */
    private void open() {
        TestServer.use();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        search.get().findViewById(R.id.advanced_search).performClick();
        Intent intent = shadowOf(search.get()).getNextStartedActivity();
        search.pause().stop().destroy();
        screen = Robolectric.buildActivity(ActivityAdvancedSearchFilter.class, intent).setup().get();
        TestServer.waitUntil(() -> screen.findViewById(R.id.waitView).getVisibility() == View.GONE);
    }

    private void tapGenre(int gridId, String name) {
        GridView grid = screen.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((BookDirectoryEntity) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no genre " + name);
    }

    /** Opens a phone-layout choice row and picks an entry of its dialog. */
    private void choose(int rowId, int entry) {
        screen.findViewById(rowId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
    }

    private Intent search(int buttonId) {
        screen.findViewById(buttonId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void everyFilterIsSentAndTheResultOpensItsBook() {
        open();
        ((EditText) screen.findViewById(R.id.et_author_name)).setText("calder");
        screen.findViewById(R.id.tvGenres).performClick();
        tapGenre(R.id.gvGenres, "Action");
        tapGenre(R.id.gvGenres, "Fantasy");
        tapGenre(R.id.gvGenres, "Fantasy");
        choose(R.id.tvYear, 1);
        choose(R.id.tvRating, 3);
        choose(R.id.tvCompleted, 2);
        assertEquals("2021", ((TextView) screen.findViewById(R.id.tvYearValue)).getText().toString());

        Intent toResult = search(R.id.btnSearch);
        assertEquals(ActivityAdvancedSearchResult.class.getName(), toResult.getComponent().getClassName());
        assertEquals("1", toResult.getStringExtra("categoryId"));
        assertEquals("2", toResult.getStringExtra("outCategoryId"));
        assertEquals("3", toResult.getStringExtra("rateStar"));

        ActivityAdvancedSearchResult result = Robolectric.buildActivity(ActivityAdvancedSearchResult.class, toResult).setup().get();
        SwipeRefreshLayout swipe = result.findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !swipe.isRefreshing());
        RecyclerView list = result.findViewById(R.id.search_result_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cobalt Tide", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        assertNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.book_name));

        row.findViewById(R.id.book_item_root).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("book_id"));
    }

    @Test
    public void searchWithoutAnyFilterIsRefused() {
        open();
        ((EditText) screen.findViewById(R.id.et_series_name)).setText("   ");
        assertNull(search(R.id.btnSearch));
        assertEquals(screen.getString(R.string.ad_search_least_one_filter), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletLayoutSendsTheCheckedCompletion() {
        open();
        RadioGroup completed = screen.findViewById(R.id.rgCompletedTablet);
        completed.check(completed.getChildAt(1).getId());
        assertEquals("Yes", search(R.id.btnSearchTablet).getStringExtra("completed"));
    }
}
