package com.beltebex.six.view.advanced.result;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The result list of an advanced search. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAdvancedSearchResultTest {

    @Test
    public void filtersThatMatchNothingShowTheNoDataRow() {
        TestServer.use();
        // Ashen Gate is still ongoing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAdvancedSearchResult.class)
                .putExtra("name", "ashen").putExtra("completed", "Yes");
        ActivityAdvancedSearchResult result = Robolectric.buildActivity(ActivityAdvancedSearchResult.class, intent).setup().get();
        SwipeRefreshLayout swipe = result.findViewById(R.id.swipeRefreshLayout);
        TestServer.waitUntil(() -> !swipe.isRefreshing());

        RecyclerView list = result.findViewById(R.id.search_result_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertNull(row.findViewById(R.id.book_name));
        assertNull(row.findViewById(R.id.placeHolderButton));
    }
}
