package com.beltebex.six.view.want_and_finished;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.bookshelf.EntityRequestBookMove;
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

/** The want-to-read and finished shelves, opened from the shelf tab's "more" icon. */
@RunWith(RobolectricTestRunner.class)
public class WantAndFinishedBookListActivityTest {

    private static RecyclerView page(WantAndFinishedBookListActivity screen, Class<? extends Fragment> type) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst()
                .get().requireView().findViewById(R.id.bookList);
    }

    @Test
    public void eachBoxListsItsBooksAndPinsAndSearchesThem() {
        TestShelf.signInFollowing("1", "2", "3", "4");
        TestShelf.post("follow/move/", new EntityRequestBookMove("1,2", 2));
        TestShelf.post("follow/move/", new EntityRequestBookMove("3", 3));
        ActivityMain main = TestShelf.openShelfTab();
        main.findViewById(R.id.more_book).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WantAndFinishedBookListActivity screen = Robolectric.buildActivity(WantAndFinishedBookListActivity.class, intent).setup().get();
        RecyclerView want = page(screen, WantBookListFragment.class);
        RecyclerView finished = page(screen, FinishedBookListFragment.class);
        assertEquals(Arrays.asList("Ashen Gate", "Brass Orchard"), ShownList.texts(want, R.id.book_name));
        assertEquals(Arrays.asList("Cobalt Tide"), ShownList.texts(finished, R.id.book_name));

        ShownList.row(want, 1).performLongClick();
        TestShelf.choose(0);
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookshelfTop(2).size() == 1);
        assertEquals(Arrays.asList("\u2605", "A"), ShownList.texts(want, R.id.tag));
        assertEquals(Arrays.asList("Brass Orchard", "Ashen Gate"), ShownList.texts(want, R.id.book_name));

        ((SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery("orch", true);
        assertEquals(Arrays.asList("Brass Orchard"), ShownList.texts(want, R.id.book_name));
        assertEquals(0, ShownList.texts(finished, R.id.book_name).size());
    }

    @Test
    public void removingABookOfTheWantBoxLeavesTheOtherBoxes() {
        TestShelf.signInFollowing("1", "2", "3");
        TestShelf.post("follow/move/", new EntityRequestBookMove("2", 2));
        TestShelf.post("follow/move/", new EntityRequestBookMove("3", 3));
        ActivityMain main = TestShelf.openShelfTab();
        main.findViewById(R.id.more_book).performClick();
        WantAndFinishedBookListActivity screen = Robolectric.buildActivity(WantAndFinishedBookListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView want = page(screen, WantBookListFragment.class);

        ShownList.row(want, 0).performLongClick();
        TestShelf.choose(1);
        TestShelf.confirm();
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookShelfByTime(2).size() == 0);
        assertEquals(Arrays.asList("1", "3"), TestShelf.serverShelf().stream().map(BookshelfEntity::getBook_id).sorted()
                .collect(Collectors.toList()));
        assertEquals(Arrays.asList("Cobalt Tide"), ShownList.texts(page(screen, FinishedBookListFragment.class), R.id.book_name));
        assertEquals(Arrays.asList("Ashen Gate"), ShownList.texts(main.findViewById(R.id.bookshelf_list), R.id.book_name));
    }
}
