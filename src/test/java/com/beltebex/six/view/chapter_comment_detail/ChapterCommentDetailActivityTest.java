package com.beltebex.six.view.chapter_comment_detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

    private static final String SEED_COMMENT = "What a first page.";

    /** The text of a row of the thread once it satisfies the check. */
    private static View row(RecyclerView list, int position, int textId, String text) {
        View[] row = new View[1];
        TestServer.waitUntil(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            TextView t = h == null ? null : h.itemView.findViewById(textId);
            row[0] = h == null ? null : h.itemView;
            return t != null && t.getText().toString().contains(text);
        });
        return row[0];
    }

    @Test
    public void repliesToACommentLikesItAndDeletesTheReply() {
        TestAccount.signUp();
        Activity comments = ChapterCommentListActivityTest.open("101");
        HotCommentFragment hot = ChapterCommentListActivityTest.page(comments, HotCommentFragment.class);
        View seed = ChapterCommentListActivityTest.firstRow(hot, SEED_COMMENT);
        int likes = Integer.parseInt(((TextView) seed.findViewById(R.id.like_num)).getText().toString());
        seed.findViewById(R.id.comment_root).performClick();
        Intent open = shadowOf(comments).getNextStartedActivity();
        assertEquals(ChapterCommentDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(ChapterCommentDetailActivity.class, open).setup().get();
        RecyclerView list = a.findViewById(R.id.reply_list);
        View header = row(list, 0, R.id.comment, SEED_COMMENT);
        String reply = "Agreed " + System.nanoTime();
        ((EditText) a.findViewById(R.id.comment_content)).setText(reply);
        a.findViewById(R.id.send_comment).performClick();
        View mine = row(list, 1, R.id.reply_content, reply);

        header.findViewById(R.id.like_num).performClick();
        TestServer.waitUntil(() -> ChapterCommentListActivityTest.onServer("101", SEED_COMMENT).get("like_num").getAsInt() == likes + 1);

        mine.findViewById(R.id.reply_content).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        ((ChapterCommentDetailActivity) a).onRefresh();
        row(list, 1, R.id.text1, a.getString(R.string.no_reply_msg));
    }
}
