package com.beltebex.six.view.hot_comment_list;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.HotComments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.book.BookInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Hot comments: comments/hot/ pages of 20 and comment_like/create|destroy/. */
@RunWith(RobolectricTestRunner.class)
public class HotCommentListActivityTest {

    private HotCommentListActivity screen;
    private RecyclerView list;

    private void settle() {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swiperefresh);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
    }

    private View rowOf(String content) {
        settle();
        return ShownList.row(list, ShownList.texts(list, R.id.comment).indexOf(content));
    }

    private String likesShown(String content) {
        return ((TextView) rowOf(content).findViewById(R.id.like_num)).getText().toString();
    }

    @Test
    public void pagesOnToTheEndAndALikeCountsOnTheServer() {
        TestAccount.signUp();
        String content = "Hot list comment " + TestAccount.uniqueName();
        String cmtId = HotComments.postWithPicture(content);
        int total = HotComments.all().size();
        screen = Robolectric.buildActivity(HotCommentListActivity.class).setup().get();
        list = screen.findViewById(R.id.popular_comment_list);
        settle();
        assertEquals(Math.min(total, 20) + 1, list.getAdapter().getItemCount());
        ShownList.row(list, 0);
        ShownList.drag(list);
        settle();
        assertEquals(Math.min(total, 40) + 1, list.getAdapter().getItemCount());

        rowOf(content).findViewById(R.id.like_root).performClick();
        assertEquals("1", likesShown(content));
        TestServer.waitUntil(() -> HotComments.likes(cmtId) == 1);
        rowOf(content).findViewById(R.id.like_root).performClick();
        assertEquals("0", likesShown(content));
        TestServer.waitUntil(() -> HotComments.likes(cmtId) == 0);

        rowOf(content).findViewById(R.id.bookName).performClick();
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra("book_id"));
    }
}
