package com.beltebex.six.view.chapter_comment_list;

import android.app.Activity;
import android.app.Dialog;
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
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.login.ActivityLogin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chapter's comments (ChapterCommentListActivity, as the reader opens it): hot and new, likes, delete, write. */
@RunWith(RobolectricTestRunner.class)
public class ChapterCommentListActivityTest {

    /** The comment with this text as comment_chapter/first_show/ now answers it, or null. */
    public static JsonObject onServer(String chapterId, String content) {
        for (JsonElement c : Comments.send("comment_chapter/first_show/", "chapter_id", chapterId, "order", "time",
                "page_size", "100").getAsJsonArray("list")) {
            if (content.equals(c.getAsJsonObject().get("content").getAsString())) return c.getAsJsonObject();
        }
        return null;
    }

    /** The extras ActivityRead puts for a chapter of seed book 1. */
    public static Activity open(String chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterCommentListActivity.class);
        intent.putExtra("bookId", "1");
        intent.putExtra("chapterId", chapterId);
        return Robolectric.buildActivity(ChapterCommentListActivity.class, intent).setup().get();
    }

    public static <F extends Fragment> F page(Activity a, Class<F> type) {
        for (Fragment f : ((ChapterCommentListActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The row of a comment list that shows the comment with this text (or, for null, no comments), once one does. */
    public static View firstRow(Fragment page, String comment) {
        RecyclerView list = page.getView().findViewById(R.id.comment_list);
        String want = comment != null ? comment : page.getString(R.string.no_reply_msg);
        View[] row = new View[1];
        TestServer.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(comment == null ? R.id.text1 : R.id.comment);
                if (text != null && want.contentEquals(text.getText())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.like_num)).getText().toString();
    }

    @Test
    public void writesAPictureCommentThatHotAndNewListLikesAndDeletes() throws IOException {
        TestAccount.signUp();
        Activity a = open("102");
        HotCommentFragment hot = page(a, HotCommentFragment.class);
        NewCommentFragment latest = page(a, NewCommentFragment.class);
        firstRow(latest, null);
        firstRow(hot, null);

        a.findViewById(R.id.write_comment).performClick();
        String text = "Loved the harbour panel " + System.nanoTime();
        ((EditText) a.findViewById(R.id.comment_content)).setText(text);
        a.findViewById(R.id.select_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImagesSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(a.getFilesDir(), "photo.png");
        try (InputStream in = getClass().getResourceAsStream("/seed/img/page-2.png"); FileOutputStream out = new FileOutputStream(photo)) {
            out.write(in.readAllBytes());
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        TestServer.waitUntil(() -> ((SimpleDraweeView) a.findViewById(R.id.select_pic)).getController() != null);
        a.findViewById(R.id.send_comment).performClick();
        TestServer.waitUntil(() -> a.findViewById(R.id.reply_root).getVisibility() == View.GONE);

        View mine = firstRow(latest, text);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.comment_image).getVisibility());
        assertTrue(onServer("102", text).has("file_info"));
        firstRow(hot, text).findViewById(R.id.like_num).performClick();
        TestServer.waitUntil(() -> "1".equals(onServer("102", text).get("like_num").getAsString()));
        TestServer.waitUntil(() -> "1".equals(likes(firstRow(hot, text))));
        firstRow(hot, text).findViewById(R.id.like_num).performClick();
        TestServer.waitUntil(() -> "0".equals(onServer("102", text).get("like_num").getAsString()));

        firstRow(latest, text).findViewById(R.id.comment_root).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(onServer("102", text));
    }

    @Test
    public void sendingSignedOutAsksToSignInAndAnEmptyCommentIsNotSent() {
        TestServer.use();
        Activity a = open("102");
        a.findViewById(R.id.write_comment).performClick();
        ((EditText) a.findViewById(R.id.comment_content)).setText("Signed out");
        a.findViewById(R.id.send_comment).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("from_activity_tag", 0));

        TestAccount.signUp();
        ((EditText) a.findViewById(R.id.comment_content)).setText("");
        a.findViewById(R.id.send_comment).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress != null && progress.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.reply_root).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
