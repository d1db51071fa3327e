package com.beltebex.six.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.common.BookCommentsRequestEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.book.BookPage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Writing a comment from the book page's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @After
    public void close() {
        BookPage.close();
    }

    @Test
    public void postsTheCommentWithTheHeldLocationAndItTopsTheList() {
        TestAccount.signUp();
        CustomSharedPreferences.getInstance().putStringValue("key_of_location_user_city", "Porto");
        BookInfoActivity page = BookPage.open("1");
        RecyclerView list = BookPage.list(page, R.id.comment_list);
        page.findViewById(R.id.write_comment).performClick();
        Intent write = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("1", write.getStringExtra("book_id"));

        CommentActivity editor = BookPage.start(CommentActivity.class, write);
        String text = "Lovely ash " + TestAccount.uniqueName();
        ((RatingBar) editor.findViewById(R.id.comment_stars)).setRating(4);
        ((EditText) editor.findViewById(R.id.comment_content)).setText(text);
        editor.findViewById(R.id.send_comment).performClick();
        TestServer.waitUntil(editor::isFinishing);
        ShadowActivity result = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(page).receiveResult(write, result.getResultCode(), result.getResultIntent());
        assertEquals(text, ShownList.texts(list, R.id.comment).get(0));

        JsonObject stored = JsonParser.parseString(TestShelf.post("comments/first_show/",
                new BookCommentsRequestEntity("1", 1, 1, "time", 0, 0))).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(text, stored.get("content").getAsString());
        assertEquals("4.0", stored.get("stars").getAsString());
        assertEquals("Porto", stored.get("city").getAsString());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        TestServer.use();
        CommentActivity editor = BookPage.start(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("book_id", "4"));
        editor.findViewById(R.id.send_comment).performClick();
        assertEquals("Please write your comment", ((EditText) editor.findViewById(R.id.comment_content)).getError().toString());
        assertFalse(editor.isFinishing());
    }
}
