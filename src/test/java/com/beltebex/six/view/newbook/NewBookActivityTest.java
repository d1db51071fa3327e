package com.beltebex.six.view.newbook;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.book.BookInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The new books list, opened from the directory's "new books" entry. */
@RunWith(RobolectricTestRunner.class)
public class NewBookActivityTest {

    @Test
    public void listsBooksNewestFirstAndATapOpensTheBook() {
        TestServer.use();
        ActivityController<NewBookActivity> controller = Robolectric.buildActivity(NewBookActivity.class).setup();
        NewBookActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.new_book_list);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.book_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Cobalt Tide", "Ashen Gate", "Dune Letters", "Brass Orchard"), names);

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root_view).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("book_id"));
        controller.pause().stop().destroy();
    }
}
