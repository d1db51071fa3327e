package com.beltebex.six.view.book;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.view.category.CategoryBookListActivity;
import com.beltebex.six.view.content.zoomable.ActivityRead;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.main.ActivityMain;
import com.beltebex.six.view.person_page.PersonPageActivity;
import com.beltebex.six.widget.flow.tag.TagFlowLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.beltebex.six.view.book.BookPage.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The book page, opened from a book tap with its id. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

    @After
    public void close() {
        BookPage.close();
    }

    @Test
    public void showsTheBookAndLeadsToReaderUploaderGenreAndAlsoLike() {
        BookInfoActivity page = BookPage.open("1");
        assertEquals("Ashen Gate", ((TextView) page.findViewById(R.id.book_name)).getText().toString());
        assertEquals(3, ((TabLayout) page.findViewById(R.id.tab_layout)).getTabCount());

        page.findViewById(R.id.read).performClick();
        assertEquals("101", next(page, ActivityRead.class).getStringExtra("chapter_id"));
        ReadedRealmEntity read = new ReadedRealmEntity();
        read.setBookId("1");
        read.setChapterId("102");
        read.setTimestamp(System.currentTimeMillis());
        DBUtils.getInstance().saveReadedChapter(read);
        page.findViewById(R.id.read).performClick();
        assertEquals("102", next(page, ActivityRead.class).getStringExtra("chapter_id"));

        RecyclerView details = BookPage.list(page, R.id.book_detail_recycler_view);
        View intro = ShownList.row(details, 0);
        intro.findViewById(R.id.uploader_root).performClick();
        Intent person = next(page, PersonPageActivity.class);
        assertEquals("1", person.getStringExtra("user_id"));
        assertEquals(2, person.getIntExtra("tab_num", 0));
        ((TagFlowLayout) intro.findViewById(R.id.tag_layout)).getChildAt(1).performClick();
        assertEquals("Fantasy", next(page, CategoryBookListActivity.class).getStringExtra("category_name"));

        View alsoLike = ShownList.row(details, 1);
        assertEquals("Cobalt Tide", ((TextView) alsoLike.findViewById(R.id.elite_book_name_1)).getText().toString());
        alsoLike.findViewById(R.id.elite_book_1_root).performClick();
        assertEquals("3", next(page, BookInfoActivity.class).getStringExtra("book_id"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void followAndUnfollowChangeTheShelfOnServerAndDevice() {
        TestShelf.signInFollowing("1");
        BookPage.start(ActivityMain.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("fromWidgetToTab", 1));
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookShelfByTime(1).size() == 1);
        BookInfoActivity page = BookPage.open("2");
        TextView follow = page.findViewById(R.id.follow);

        follow.performClick();
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookShelfByTime(1).size() == 2);
        assertEquals("Following", follow.getText().toString());
        assertEquals(2, TestShelf.serverShelf().size());

        follow.performClick();
        TestServer.waitUntil(() -> DBUtils.getInstance().getBookShelfByTime(1).size() == 1);
        assertEquals("Follow", follow.getText().toString());
        assertEquals("1", TestShelf.serverShelf().get(0).getBook_id());
        assertEquals("1", DBUtils.getInstance().getBookShelfByTime(1).get(0).getBook_id());
    }

    @Test
    public void followingWhileSignedOutGoesToLogin() {
        BookInfoActivity page = BookPage.open("2");
        page.findViewById(R.id.follow).performClick();
        assertEquals(1, next(page, ActivityLogin.class).getIntExtra("from_activity_tag", 0));
    }

    @Test
    public void aBookTheServerDoesNotKnowShowsItsMessageAndReload() {
        BookInfoActivity page = BookPage.open("999");
        assertEquals(View.VISIBLE, page.findViewById(R.id.reload).getVisibility());
        assertEquals("This book does not exist", ShadowToast.getTextOfLatestToast());
    }
}
