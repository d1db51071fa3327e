package com.beltebex.six.view.article;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.Comments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.six.view.article_comment_list.ArticleCommentListActivity;
import com.beltebex.six.view.person_page.PersonPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an article: article/show/, the comments preview (comment_article/first_show/,
 * likes), the latest articles below it, and share.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    private ActivityController<ArticleActivity> controller;
    private ArticleActivity screen;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheArticleWithItsNewestCommentsAndLeadsOn() {
        TestAccount.signUp();
        Comments.post("comment_article", "article_id", "1", "An earlier word", null);
        String mine = "Article preview comment " + TestAccount.uniqueName();
        String cmtId = Comments.post("comment_article", "article_id", "1", mine, null);
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("article_id", "1");
        controller = Robolectric.buildActivity(ArticleActivity.class, banner).setup();
        screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestServer.waitUntil(() -> ShownList.texts(list, R.id.title).contains("Five quiet books for a long night"));

        assertEquals("How Ashen Gate was drawn", ShownList.texts(list, R.id.title).get(0));
        List<String> comments = ShownList.texts(list, R.id.comment);
        assertEquals(2, comments.size());
        assertEquals(mine, comments.get(0));

        // Rows: the article, the comments title, two comments, "more", then the latest articles.
        View comment = ShownList.row(list, 2);
        comment.findViewById(R.id.like_num).performClick();
        assertEquals("1", ((TextView) ShownList.row(list, 2).findViewById(R.id.like_num)).getText().toString());
        TestServer.waitUntil(() -> Comments.inArticle("1", cmtId).get("like_num").getAsInt() == 1);

        ShownList.row(list, 2).findViewById(R.id.comment_root).performClick();
        assertEquals("1", next(ArticleCommentDetailActivity.class).getStringExtra("articleId"));
        ShownList.row(list, 4).findViewById(R.id.footer_root).performClick();
        assertEquals("1", next(ArticleCommentListActivity.class).getStringExtra("articleId"));
        ShownList.row(list, 0).findViewById(R.id.uploader_root).performClick();
        assertEquals("1", next(PersonPageActivity.class).getStringExtra("user_id"));

        screen.findViewById(R.id.share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("article/1/"));
    }
}
