package com.beltebex.six.view.chapter_comment_detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.Comments;
import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.chapter_comment_list.ChapterCommentListActivityTest;
import com.beltebex.six.view.chapter_comment_list.HotCommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A chapter comment's thread (ChapterCommentDetailActivity, opened from the hot list): replies, reply, delete, like. */
@RunWith(RobolectricTestRunner.class)
public class ChapterCommentDetailActivityTest {

    /** The row of the thread whose text view holds the text, once one does. */
    private static View row(RecyclerView list, int textId, String text) {
        View[] row = new View[1];
        TestServer.waitUntil(() -> (row[0] = find(list, textId, text)) != null);
        return row[0];
    }

    private static View find(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void repliesToACommentLikesItAndDeletesTheReply() {
        TestAccount.signUp();
        // A comment of the test's own, so its thread holds only what this test writes.
        String own = "What a first page " + System.nanoTime();
        Comments.post("comment_chapter", "chapter_id", "101", own, null);
        Activity comments = ChapterCommentListActivityTest.open("101");
        HotCommentFragment hot = ChapterCommentListActivityTest.page(comments, HotCommentFragment.class);
        View first = ChapterCommentListActivityTest.firstRow(hot, own);
        int likes = Integer.parseInt(((TextView) first.findViewById(R.id.like_num)).getText().toString());
        first.findViewById(R.id.comment_root).performClick();
        Intent open = shadowOf(comments).getNextStartedActivity();
        assertEquals(ChapterCommentDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(ChapterCommentDetailActivity.class, open).setup().get();
        RecyclerView list = a.findViewById(R.id.reply_list);
        View header = row(list, R.id.comment, own);
        // The thread's first page has loaded, as the user sees before writing.
        TestServer.waitUntil(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        String reply = "Agreed " + System.nanoTime();
        ((EditText) a.findViewById(R.id.comment_content)).setText(reply);
        a.findViewById(R.id.send_comment).performClick();
        View mine = row(list, R.id.reply_content, reply);

        header.findViewById(R.id.like_num).performClick();
        TestServer.waitUntil(() -> ChapterCommentListActivityTest.onServer("101", own).get("like_num").getAsInt() == likes + 1);

        mine.findViewById(R.id.reply_content).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        ((ChapterCommentDetailActivity) a).onRefresh();
        TestServer.waitUntil(() -> find(list, R.id.reply_content, reply) == null);
    }
}
