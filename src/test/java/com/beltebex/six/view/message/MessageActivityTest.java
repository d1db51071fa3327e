package com.beltebex.six.view.message;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.Comments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.six.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.six.view.login.IP;
import com.beltebex.six.view.person_page.PersonPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages: notice/my_list/ with its pre_id cursor, raised by replies to and likes of one's comments. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private ActivityController<MessageActivity> controller;
    private MessageActivity screen;
    private RecyclerView list;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void signIn(String email) {
        String before = TestAccount.prefs().getString("key_token");
        new IP(RuntimeEnvironment.getApplication(), null).loginEmail(email, TestAccount.PASSWORD);
        TestServer.waitUntil(() -> !TestAccount.prefs().getString("key_token").equals(before));
    }

    /** The inbox as the Me tab opens it, once its first page has come. */
    private void open() {
        controller = Robolectric.buildActivity(MessageActivity.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.message_recycler_view);
        settle();
    }

    private void settle() {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swiperefresh);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
    }

    private Intent tap(int row, int viewId, Class<?> expected) {
        ShownList.row(list, row).findViewById(viewId).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void repliesAndLikesShowNewestFirstAndOpenTheirThreads() {
        String mine = TestAccount.signUp();
        String bookCmt = Comments.post("comments", "book_id", "2", "My book comment", null);
        String chapterCmt = Comments.post("comment_chapter", "chapter_id", "101", "My chapter comment", null);
        String articleCmt = Comments.post("comment_article", "article_id", "2", "My article comment", null);
        TestAccount.signUp();
        String other = TestAccount.prefs().getString("key_user_id");
        Comments.send("comment_like/create/", "book_id", "2", "cmt_id", bookCmt);
        Comments.post("comment_chapter", "chapter_id", "101", "Answer on the chapter", chapterCmt);
        Comments.post("comment_article", "article_id", "2", "Answer on the article", articleCmt);
        signIn(mine);
        open();

        assertEquals(Arrays.asList("Answer on the article", "Answer on the chapter", "My book comment"), ShownList.texts(list, R.id.content));
        Intent article = tap(0, R.id.root_message, ArticleCommentDetailActivity.class);
        assertEquals(articleCmt, ((CommentNoBookEntity) article.getSerializableExtra("commentEntity")).getCmt_id());
        Intent chapter = tap(1, R.id.root_message, ChapterCommentDetailActivity.class);
        assertEquals("101", chapter.getStringExtra("chapter_id"));
        assertEquals(chapterCmt, ((CommentNoBookEntity) chapter.getSerializableExtra("commentEntity")).getCmt_id());
        assertEquals("2", tap(2, R.id.root_message, BookCommentDetailActivity.class).getStringExtra("bookId"));
        assertEquals("2", tap(2, R.id.book_name, BookInfoActivity.class).getStringExtra("book_id"));
        assertEquals(other, tap(2, R.id.header_image, PersonPageActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void olderMessagesFollowThroughThePreIdCursor() {
        String mine = TestAccount.signUp();
        String cmt = Comments.post("comments", "book_id", "3", "Liked again and again", null);
        TestAccount.signUp();
        for (int i = 0; i < 21; i++) {
            Comments.send("comment_like/create/", "book_id", "3", "cmt_id", cmt);
            Comments.send("comment_like/destroy/", "book_id", "3", "cmt_id", cmt);
        }
        signIn(mine);
        open();
        assertEquals(21, list.getAdapter().getItemCount());

        ShownList.row(list, 0);
        ShownList.drag(list);
        settle();
        assertEquals(Collections.nCopies(21, "Liked again and again"), ShownList.texts(list, R.id.content));
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
