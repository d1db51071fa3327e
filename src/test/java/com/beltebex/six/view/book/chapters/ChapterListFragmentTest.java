package com.beltebex.six.view.book.chapters;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.book.BookPage;
import com.beltebex.six.view.content.zoomable.ActivityRead;
import com.beltebex.six.view.login.ActivityLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.beltebex.six.view.book.BookPage.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chapters tab of the book page. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListFragmentTest {

    @After
    public void close() {
        BookPage.close();
    }

    @Test
    public void refreshesAnOldSignCodeListsChaptersInTheKeptOrderAndATapReads() {
        CustomSharedPreferences.getInstance().setBooleanValue("key_of_chapter_list_sort", true);
        BookInfoActivity page = BookPage.open("1");
        RecyclerView chapters = BookPage.list(page, R.id.chapter_list_recycler_view);

        assertEquals("seed-sign-code-1", CustomSharedPreferences.getInstance().getStringValue("sign_code"));
        assertTrue(System.currentTimeMillis() - CustomSharedPreferences.getInstance().getLongValue("key_of_key_time") < 60_000);
        assertEquals(Arrays.asList("Ch. 1 The Courier", "Ch. 2 Smoke Roads", "Ch. 3 The Ash Market"),
                ShownList.texts(chapters, R.id.book_chapter_name));
        ShownList.row(chapters, 1).findViewById(R.id.book_chapter_root).performClick();
        assertEquals("102", next(page, ActivityRead.class).getStringExtra("chapter_id"));
    }

    @Test
    public void anAdultBookWarnsFirstWhileTheSettingIsOff() {
        CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_18, "0");
        BookInfoActivity page = BookPage.open("3");
        RecyclerView chapters = page.findViewById(R.id.chapter_list_recycler_view);
        TestServer.waitUntil(() -> ShownList.row(chapters, 0).findViewById(R.id.warning_button) != null);

        ShownList.row(chapters, 0).findViewById(R.id.warning_button).performClick();
        TestShelf.confirm();
        assertEquals(4, next(page, ActivityLogin.class).getIntExtra("from_activity_tag", 0));
        assertEquals(3, chapters.getAdapter().getItemCount());
    }

    @Test
    public void aCopyLimitedBookShowsThatItCannotBeDownloaded() {
        BookInfoActivity page = BookPage.open("4");
        RecyclerView chapters = page.findViewById(R.id.chapter_list_recycler_view);
        TestServer.waitUntil(() -> ShownList.row(chapters, 0).findViewById(R.id.copy_limit_text) != null);
        assertEquals("Dune Letters cannot be downloaded",
                ((TextView) ShownList.row(chapters, 0).findViewById(R.id.copy_limit_text)).getText().toString());
        assertEquals(1, chapters.getAdapter().getItemCount());
    }
}
