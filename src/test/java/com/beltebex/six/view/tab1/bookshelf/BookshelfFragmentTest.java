package com.beltebex.six.view.tab1.bookshelf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.desktop_widget.DesktopAppWidgetProvider;
import com.beltebex.six.view.main.ActivityMain;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf page of the shelf tab. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {

    private static RecyclerView list(ActivityMain main) {
        return main.findViewById(R.id.bookshelf_list);
    }

    private static List<String> names(ActivityMain main) {
        return ShownList.texts(list(main), R.id.book_name);
    }

    @Test
    public void syncsTheFollowedBooksSortedAToZAndATapOpensTheBook() {
        TestShelf.signInFollowing("3", "1", "2");
        ActivityMain main = TestShelf.openShelfTab();

        assertEquals(Arrays.asList("Ashen Gate", "Brass Orchard", "Cobalt Tide"), names(main));
        assertEquals(Arrays.asList("A", "B", "C"), ShownList.texts(list(main), R.id.tag));
        assertEquals(3, DBUtils.getInstance().getBookShelfByTime(1).size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> DesktopAppWidgetProvider.WIDGET_ACTION_NAME.equals(i.getAction())));

        ShownList.row(list(main), 0).performClick();
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1", book.getStringExtra("book_id"));
    }

    @Test
    public void theSortDialogAndTheSearchBoxReorderAndFilterTheShelf() {
        TestShelf.signInFollowing("3", "1", "2");
        ActivityMain main = TestShelf.openShelfTab();
        TabLayout tabs = main.findViewById(R.id.tab_layout_1);

        tabs.getTabAt(0).select();
        TestShelf.choose(1);
        assertEquals(Arrays.asList("Brass Orchard", "Ashen Gate", "Cobalt Tide"), names(main));
        tabs.getTabAt(0).select();
        TestShelf.choose(2);
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide", "Brass Orchard"), names(main));

        ((EditText) main.findViewById(R.id.search_edit_text)).setText("TIDE");
        TestServer.waitUntil(() -> true);
        assertEquals(Arrays.asList("Cobalt Tide"), names(main));
    }

    @Test
    public void signedOutTheAddTileJumpsToDiscover() {
        TestServer.use();
        ActivityMain main = TestShelf.openShelfTab();
        ShownList.row(list(main), 0).performClick();
        TestServer.waitUntil(() -> true);
        assertEquals(R.id.tab2, ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).getSelectedItemId());
    }

    @Test
    public void aLongPressPinsUnpinsAndRemovesABook() {
        TestShelf.signInFollowing("1", "2");
        ActivityMain main = TestShelf.openShelfTab();

        ShownList.row(list(main), 1).performLongClick();
        TestShelf.choose(0);
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookshelfTop(1).size() == 1);
        assertEquals(Arrays.asList("Brass Orchard", "Ashen Gate"), names(main));
        assertEquals("\u2605", ShownList.texts(list(main), R.id.tag).get(0));
        assertEquals(View.VISIBLE, ShownList.row(list(main), 0).findViewById(R.id.top_flag).getVisibility());
        ShownList.row(list(main), 0).performLongClick();
        TestShelf.choose(0);
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookshelfTop(1).size() == 0);
        assertEquals(Arrays.asList("A", "B"), ShownList.texts(list(main), R.id.tag));

        ShownList.row(list(main), 1).performLongClick();
        TestShelf.choose(1);
        TestShelf.confirm();
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookShelfByTime(1).size() == 1);
        assertEquals(Arrays.asList("Ashen Gate"), names(main));
        assertEquals(1, TestShelf.serverShelf().size());
    }

    @Test
    public void theGiftOpensARandomBook() {
        TestShelf.signInFollowing("1");
        ActivityMain main = TestShelf.openShelfTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.gift_small).getVisibility());
        main.findViewById(R.id.gift_small).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.gift_root).getVisibility());
        main.findViewById(R.id.gift_click).performClick();
        Intent[] book = new Intent[1];
        TestServer.waitUntil(() -> (book[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(BookInfoActivity.class.getName(), book[0].getComponent().getClassName());
        assertTrue(Arrays.asList("1", "2", "3", "4").contains(book[0].getStringExtra("book_id")));
    }
}
