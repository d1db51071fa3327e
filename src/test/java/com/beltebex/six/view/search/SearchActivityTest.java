package com.beltebex.six.view.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.search.SearchHistoryEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.view.book.BookInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search by keyword, the search history kept, reused and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity screen;

    private void open(String... history) {
        TestServer.use();
        for (String keyword : history) {
            SearchHistoryEntity entry = new SearchHistoryEntity();
            entry.setId(DBUtils.getInstance().getSearchHistoryId());
            entry.setHistory(keyword);
            DBUtils.getInstance().saveSearchHistory(entry);
        }
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        screen = controller.get();
    }

    /** Unregisters the screen from the EventBus, which outlives the test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void type(String keyword) {
        ((EditText) screen.findViewById(R.id.search_edit_text)).setText(keyword);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !swipe.isRefreshing());
    }

    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.search_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shown(int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.search_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void keywordFindsTitlesAndAuthorsAndOpeningABookKeepsTheKeyword() {
        open();
        type("calder");
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide"), shown(R.id.book_name));

        row(1).findViewById(R.id.book_item_root).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("book_id"));
        assertEquals("calder", DBUtils.getInstance().getAllSearchHistory().first().getHistory());

        type("tide");
        assertEquals(Arrays.asList("Cobalt Tide"), shown(R.id.book_name));
    }

    @Test
    public void historyEntryIsReusedByTapAndShownAgainForAnEmptyKeyword() {
        open("orchard");
        row(0).findViewById(R.id.history).performClick();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !swipe.isRefreshing());
        assertEquals("orchard", ((EditText) screen.findViewById(R.id.search_edit_text)).getText().toString());
        assertEquals(Arrays.asList("Brass Orchard"), shown(R.id.book_name));

        type("");
        assertEquals(Arrays.asList("orchard"), shown(R.id.history));
    }

    @Test
    public void longPressOnHistoryClearsItAfterConfirming() {
        open("orchard", "dune");
        row(0).findViewById(R.id.history).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> DBUtils.getInstance().getAllSearchHistory().isEmpty());
        assertEquals(Arrays.asList(screen.getString(R.string.search_no_history)), shown(R.id.text1));
    }

    @Test
    public void keywordWithNoMatchShowsTheNoResultState() {
        open();
        type("no such comic");
        assertEquals(Arrays.asList(screen.getString(R.string.search_no_result)), shown(R.id.text1));
    }
}
