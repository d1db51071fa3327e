package com.beltebex.six.view.article_comment_detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.Comments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An article comment's thread: comment_article/sub_show/, replies through
 * comment_article/create/ with reply_id, deleting one's reply and liking the comment.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentDetailActivityTest {

    private ActivityController<ArticleCommentDetailActivity> controller;
    private ArticleCommentDetailActivity screen;
    private RecyclerView list;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The thread of a new comment on article 2, opened with the article id the caller passes. */
    private String open(boolean fromMessage) {
        TestAccount.signUp();
        String root = Comments.post("comment_article", "article_id", "2", "Thread start " + TestAccount.uniqueName(), null);
        CommentNoBookEntity comment = new Gson().fromJson(Comments.inArticle("2", root), CommentNoBookEntity.class);
        // The comment lists pass the article's id; the inbox passes the comment's own id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentDetailActivity.class)
                .putExtra("articleId", fromMessage ? root : "2").putExtra("commentEntity", comment);
        controller = Robolectric.buildActivity(ArticleCommentDetailActivity.class, intent).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.reply_list);
        settle();
        return root;
    }

    private void settle() {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.activity_swipe);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
    }

    private List<String> replies() {
        settle();
        return ShownList.texts(list, R.id.reply_content);
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.comment_content)).setText(text);
        screen.findViewById(R.id.send_comment).performClick();
        TestServer.waitUntil(() -> replies().stream().anyMatch(r -> r.contains(text)));
    }

    @Test
    public void repliesLikesAndDeletesInTheThread() {
        String root = open(false);
        String me = TestAccount.prefs().getString("key_user_name");

        send("First answer");
        ShownList.row(list, 1).findViewById(R.id.reply_content).performClick();
        assertEquals("@" + me, ((EditText) screen.findViewById(R.id.comment_content)).getHint().toString());
        send("Second answer");
        assertEquals(2, replies().size());
        assertEquals("2", Comments.inArticle("2", root).get("sub_num").getAsString());
        assertTrue(Comments.inArticle("2", root).getAsJsonArray("sub").get(1).getAsJsonObject().get("content").getAsString()
                .endsWith("/user/" + TestAccount.prefs().getString("key_user_id") + ".html\" is_vip=\"0\">" + me + "</a>Second answer"));
        assertEquals(me + ":" + me + " Second answer", replies().get(1));

        ShownList.row(list, 0).findViewById(R.id.like_num).performClick();
        assertEquals("1", ((TextView) ShownList.row(list, 0).findViewById(R.id.like_num)).getText().toString());
        TestServer.waitUntil(() -> Comments.inArticle("2", root).get("like_num").getAsInt() == 1);

        ShownList.row(list, 1).findViewById(R.id.reply_content).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, replies().size());
        TestServer.waitUntil(() -> Comments.inArticle("2", root).get("sub_num").getAsInt() == 1);
    }

    @Test
    public void aReplyFromTheInboxLandsInTheThread() {
        String root = open(true);
        send("Answer from the inbox");
        assertEquals("1", Comments.inArticle("2", root).get("sub_num").getAsString());
    }
}
