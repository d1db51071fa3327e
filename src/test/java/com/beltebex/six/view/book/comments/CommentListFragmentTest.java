package com.beltebex.six.view.book.comments;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.HotComments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.book.BookPage;
import com.beltebex.six.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.six.view.comment.CommentActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.beltebex.six.view.book.BookPage.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The comments tab of the book page. */
@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {

    @After
    public void close() {
        BookPage.close();
    }

    @Test
    public void listsNewestFirstAndLikesDeletesOwnAndReports() {
        TestAccount.signUp();
        String older = "older " + TestAccount.uniqueName(), newer = "newer " + TestAccount.uniqueName();
        String olderId = HotComments.postWithPicture(older), newerId = HotComments.postWithPicture(newer);
        BookInfoActivity page = BookPage.open("2");
        RecyclerView list = BookPage.list(page, R.id.comment_list);
        List<String> shown = ShownList.texts(list, R.id.comment);
        assertEquals(shown.indexOf(newer) + 1, shown.indexOf(older));
        int row = shown.indexOf(newer);

        ShownList.row(list, row).findViewById(R.id.like_num).performClick();
        TestServer.waitUntil(() -> HotComments.likes(newerId) == 1);
        assertEquals("1", ((TextView) ShownList.row(list, row).findViewById(R.id.like_num)).getText().toString());

        ShownList.row(list, row).findViewById(R.id.ivFeedback).performClick();
        Intent report = next(page, FeedbackActivity.class);
        assertEquals(21, report.getIntExtra("style", 0));
        assertEquals(newerId, report.getStringExtra("cmt_id"));

        ShownList.row(list, row + 1).findViewById(R.id.comment_root).performLongClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        TestShelf.confirm();
        TestServer.waitUntil(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(HotComments.all().toString().contains("\"cmt_id\":\"" + olderId + "\""));
        assertFalse(ShownList.texts(list, R.id.comment).contains(older));
    }

    @Test
    public void aBookPageLeftUnderAnotherDoesNotAnswerItsWriteButton() {
        TestAccount.signUp();
        BookInfoActivity under = BookPage.open("1");
        BookPage.list(under, R.id.comment_list);
        BookPage.cover(under);
        BookInfoActivity shown = BookPage.open("2");
        BookPage.list(shown, R.id.comment_list);

        shown.findViewById(R.id.write_comment).performClick();
        Intent write = shadowOf(shown).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("en", write.getStringExtra("language"));
        assertNull(shadowOf(under).getNextStartedActivity());
    }

    @Test
    public void aBookPageLeftUnderAnotherKeepsItsOwnBook() {
        BookInfoActivity under = BookPage.open("1");
        RecyclerView list = BookPage.list(under, R.id.comment_list);
        BookPage.cover(under);
        BookPage.open("2");

        ShownList.row(list, 0).findViewById(R.id.comment_root).performClick();
        assertEquals("1", next(under, BookCommentDetailActivity.class).getStringExtra("bookId"));
    }
}
