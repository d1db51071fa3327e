package com.beltebex.six.view.tab1.bookshelf.batch;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.view.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Batch management, opened from a shelf book's long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class BatchManagementActivityTest {

    @Test
    public void movesTheCheckedBooksToWantToReadThenRemovesTheLast() {
        TestShelf.signInFollowing("1", "2", "3");
        ActivityMain main = TestShelf.openShelfTab();
        RecyclerView shelf = main.findViewById(R.id.bookshelf_list);
        ShownList.row(shelf, 0).performLongClick();
        TestShelf.choose(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("comeFrom", 0));
        BatchManagementActivity batch = Robolectric.buildActivity(BatchManagementActivity.class, intent).setup().get();
        RecyclerView list = batch.findViewById(R.id.bookList);
        assertEquals(Arrays.asList("Ashen Gate", "Brass Orchard", "Cobalt Tide"), ShownList.texts(list, R.id.book_name));

        ShownList.row(list, 0).performClick();
        ShownList.row(list, 1).performClick();
        batch.findViewById(R.id.move).performClick();
        TestShelf.choose(0);
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookshelfNotTop(2).size() == 2);
        assertEquals(Arrays.asList("Cobalt Tide"), ShownList.texts(list, R.id.book_name));
        assertEquals(Arrays.asList("Cobalt Tide"), ShownList.texts(shelf, R.id.book_name));
        assertEquals("1=2,2=2,3=1", TestShelf.serverShelf().stream().sorted((a, b) -> a.getBook_id().compareTo(b.getBook_id()))
                .map(b -> b.getBook_id() + "=" + b.getType()).collect(Collectors.joining(",")));

        ShownList.row(list, 0).performClick();
        batch.findViewById(R.id.delete).performClick();
        TestShelf.confirm();
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookShelfByTime(1).size() == 0);
        assertEquals(Arrays.asList("1", "2"), TestShelf.serverShelf().stream().map(BookshelfEntity::getBook_id).sorted()
                .collect(Collectors.toList()));
    }
}
