package com.beltebex.six.view.content.zoomable;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.content.PicShowEntity;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.entity.history.HistoryEntity;
import com.beltebex.six.utils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading a chapter: ActivityRead started as the book page and the history list start it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReadTest {

    /** The extras BookInfoActivity.read puts for a seed book. */
    static Intent read(String bookId, String chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRead.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("author", "Seed Author");
        intent.putExtra("book_name", "Ashen Gate");
        intent.putExtra("cover", "");
        intent.putExtra("bookUrl", "");
        intent.putExtra("copy_limit", "0");
        intent.putExtra("show_ads", 0);
        return intent;
    }

    static ActivityController<ActivityRead> open(Intent intent) {
        ActivityController<ActivityRead> c = Robolectric.buildActivity(ActivityRead.class, intent).setup();
        TestServer.waitUntil(() -> ((TextView) c.get().findViewById(R.id.tv_chapter_name)).getText().length() > 0);
        return c;
    }

    static TextView page(ActivityRead a) {
        return a.findViewById(R.id.current_page_position);
    }

    @Test
    public void readsAChapterStoresItAndResumesAtTheLastPage() {
        TestServer.use();
        ActivityController<ActivityRead> c = open(read("1", "102"));
        ActivityRead a = c.get();
        assertEquals("Ch. 2", ((TextView) a.findViewById(R.id.tv_chapter_name)).getText().toString());
        RecyclerView list = a.findViewById(R.id.image_list_v);
        Object first = ((AdapterForRecyclerView) list.getAdapter()).getItemCount();
        System.out.println("items " + first);
        HistoryEntity history = DBUtils.getInstance().getReadHistory().first();
        assertEquals("102", history.getChapter_id());
        assertEquals("102", DBUtils.getInstance().getReadedChapterInfo("1").first().getChapterId());

        SeekBar bar = a.findViewById(R.id.sb_select_page);
        a.onStartTrackingTouch(bar);
        bar.setProgress(2);
        a.onStopTrackingTouch(bar);
        a.onBackPressed();
        assertTrue(a.isFinishing());

        ActivityRead again = open(read("1", "102")).get();
        assertEquals(page(a).getText(), page(again).getText());
        System.out.println("page " + page(again).getText());
    }
}
