package com.beltebex.six.view.content;

import android.content.Intent;
import android.widget.TextView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.content.zoomable.FragmentImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** The Java reader nothing opens (ContentViewActivity) reads a chapter when started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewActivityTest {

    private static ActivityController<ContentViewActivity> open() {
        String base = TestServer.use();
        TestAccount.loadConfig();
        CustomSharedPreferences.getInstance().putStringValue("language", "en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentViewActivity.class);
        intent.putExtra("book_id", "1");
        intent.putExtra("author", "Seed Author");
        intent.putExtra("book_name", "Ashen Gate");
        intent.putExtra("cover", base + "files/seed/cover-1.png");
        intent.putExtra("bookUrl", base + "book/1/");
        intent.putExtra("chapter_id", "101");
        intent.putExtra("copy_limit", "0");
        ActivityController<ContentViewActivity> c = Robolectric.buildActivity(ContentViewActivity.class, intent).setup();
        TextView title = c.get().findViewById(R.id.title);
        TestServer.waitUntil(() -> "Ch. 1(3)".contentEquals(title.getText()));
        return c;
    }

    @Test
    public void readsAChapter() {
        open();
    }

    @Test
    public void theSwipedPagesComeBackWithTheirImagesWhenTheScreenIsRecreated() {
        CustomSharedPreferences.getInstance().putIntValue("key_of_read_mode", 2);
        ContentViewActivity a = open().recreate().get();
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentImage
                && f.requireArguments().getString("pic_path").contains("/files/")));
    }
}
