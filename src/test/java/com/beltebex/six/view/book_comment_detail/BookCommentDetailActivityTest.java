package com.beltebex.six.view.book_comment_detail;

import android.widget.EditText;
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
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A book comment's thread, opened from the book page's comments. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentDetailActivityTest {

    @After
    public void close() {
        BookPage.close();
    }

    private static String replies(String cmtId) {
        for (JsonElement c : HotComments.all()) {
            if (cmtId.equals(c.getAsJsonObject().get("cmt_id").getAsString())) return c.getAsJsonObject().get("sub_num").getAsString();
        }
        throw new AssertionError("no comment " + cmtId);
    }

    @Test
    public void repliesLikesAndDeletesTheOwnReply() {
        TestAccount.signUp();
        String root = "thread " + TestAccount.uniqueName();
        String rootId = HotComments.postWithPicture(root);
        BookInfoActivity page = BookPage.open("2");
        RecyclerView comments = BookPage.list(page, R.id.comment_list);
        ShownList.row(comments, ShownList.texts(comments, R.id.comment).indexOf(root)).findViewById(R.id.comment_root).performClick();
        BookCommentDetailActivity thread = BookPage.start(BookCommentDetailActivity.class, BookPage.next(page, BookCommentDetailActivity.class));
        RecyclerView list = BookPage.list(thread, R.id.reply_list);
        assertEquals(root, ((TextView) ShownList.row(list, 0).findViewById(R.id.comment)).getText().toString());

        ((EditText) thread.findViewById(R.id.comment_content)).setText("Agreed!");
        thread.findViewById(R.id.send_comment).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(((TextView) ShownList.row(list, 1).findViewById(R.id.reply_content)).getText().toString().endsWith("Agreed!"));
        assertEquals("1", replies(rootId));

        ShownList.row(list, 0).findViewById(R.id.like_num).performClick();
        TestServer.waitUntil(() -> HotComments.likes(rootId) == 1);

        ShownList.row(list, 1).findViewById(R.id.reply_content).performLongClick();
        TestShelf.confirm();
        TestServer.waitUntil(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", replies(rootId));
    }
}
