package com.beltebex.six.view.article_comment_list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.Comments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Article comments: comment_article/first_show/ in the Hot and New tabs, writing with a
 * picture (comment_article/create/), likes and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentListActivityTest {

    private ActivityController<ArticleCommentListActivity> controller;
    private ArticleCommentListActivity screen;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The screen as the article's comment button opens it. */
    private void open(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentListActivity.class).putExtra("articleId", articleId);
        controller = Robolectric.buildActivity(ArticleCommentListActivity.class, intent).setup();
        screen = controller.get();
    }

    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The New tab's list, once it shows a comment with this text (or, for null, none of them). */
    private RecyclerView newTabShowing(String content, String gone) {
        TestServer.waitUntil(() -> tab(NewCommentFragment.class) != null);
        RecyclerView list = tab(NewCommentFragment.class).requireView().findViewById(R.id.comment_list);
        TestServer.waitUntil(() -> content == null || ShownList.texts(list, R.id.comment).contains(content));
        TestServer.waitUntil(() -> gone == null || !ShownList.texts(list, R.id.comment).contains(gone));
        return list;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestServer.waitUntil(() -> true);
    }

    @Test
    public void aCommentWrittenWithAPictureShowsUpAndCanBeLikedAndDeleted() throws IOException {
        TestAccount.signUp();
        String earlier = "Earlier comment " + TestAccount.uniqueName();
        String earlierId = Comments.post("comment_article", "article_id", "2", earlier, null);
        open("2");
        newTabShowing(null, null);
        screen.findViewById(R.id.write_comment).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reply_root).getVisibility());

        screen.findViewById(R.id.select_pic).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        SimpleDraweeView thumbnail = screen.findViewById(R.id.select_pic);
        TestServer.waitUntil(() -> thumbnail.getController() != null);

        String content = "Article list comment " + TestAccount.uniqueName();
        ((EditText) screen.findViewById(R.id.comment_content)).setText(content);
        screen.findViewById(R.id.send_comment).performClick();
        RecyclerView list = newTabShowing(content, null);
        assertEquals(View.GONE, screen.findViewById(R.id.reply_root).getVisibility());
        View row = ShownList.row(list, ShownList.texts(list, R.id.comment).indexOf(content));
        CommentNoBookEntity shown = (CommentNoBookEntity) row.findViewById(R.id.comment_root).getTag();
        assertNotNull(Comments.inArticle("2", shown.getCmt_id()).get("file_info"));

        row.findViewById(R.id.comment_image).performClick();
        Intent picture = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(shown.getFile_info().getUrl(), ((ImageClickEntity) picture.getSerializableExtra("imageInfo")).getFileInfoArrayList().get(0).getUrl());

        row.findViewById(R.id.like_num).performClick();
        int at = ShownList.texts(list, R.id.comment).indexOf(content);
        assertEquals("1", ((TextView) ShownList.row(list, at).findViewById(R.id.like_num)).getText().toString());
        TestServer.waitUntil(() -> Comments.inArticle("2", shown.getCmt_id()).get("like_num").getAsInt() == 1);

        ShownList.row(list, at).findViewById(R.id.comment_root).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        newTabShowing(null, content);
        TestServer.waitUntil(() -> Comments.inArticle("2", shown.getCmt_id()) == null);

        ShownList.row(list, ShownList.texts(list, R.id.comment).indexOf(earlier)).findViewById(R.id.comment_root).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitUntil(() -> Comments.inArticle("2", earlierId) == null);
    }

    @Test
    public void theServerRefusesToDeleteAnotherUsersComment() {
        TestAccount.signUp();
        String theirs = "Another reader's word " + TestAccount.uniqueName();
        String theirId = Comments.post("comment_article", "article_id", "1", theirs, null);
        TestAccount.signUp();
        open("1");
        RecyclerView list = newTabShowing(theirs, null);
        View row = ShownList.row(list, ShownList.texts(list, R.id.comment).indexOf(theirs));
        row.findViewById(R.id.comment_root).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        // What a long press on one's own comment would hand on, here for someone else's.
        tab(NewCommentFragment.class).deleteCmt((CommentNoBookEntity) row.findViewById(R.id.comment_root).getTag());
        press(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You can only delete your own comments", ShadowToast.getTextOfLatestToast());
        assertNotNull(Comments.inArticle("1", theirId));
    }
}
