package com.beltebex.six.view.feedback;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and reports: user_report/upload_pic/ for the pictures, then user_report/create/. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private ActivityController<FeedbackActivity> controller;
    private FeedbackActivity screen;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The form as a book comment's report item opens it. */
    private void openCommentReport() {
        TestAccount.signUp();
        Intent report = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("style", 21).putExtra("book_id", "1").putExtra("cmt_id", "1");
        controller = Robolectric.buildActivity(FeedbackActivity.class, report).setup();
        screen = controller.get();
    }

    @Test
    public void aReportWithAPictureIsSentAndTheFormCloses() throws IOException {
        openCommentReport();
        RecyclerView pictures = screen.findViewById(R.id.feed_pic_list);
        ShownList.row(pictures, 0).findViewById(R.id.add_pic).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("selector_max_image_number", 0));

        File shot = new File(screen.getCacheDir(), "screenshot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Collections.singletonList(shot.getPath()))));
        TestServer.waitUntil(() -> pictures.getAdapter().getItemCount() == 2);

        ((EditText) screen.findViewById(R.id.feedback_message)).setText("This comment gives away the ending");
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        TestServer.waitUntil(screen::isFinishing);
        assertEquals("Thank you, we have received your report", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTextIsNotSent() {
        openCommentReport();
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        TestServer.waitUntil(() -> true);
        assertEquals(screen.getString(R.string.feedback_message_null), ((EditText) screen.findViewById(R.id.feedback_message)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
