package com.beltebex.six.view.download;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.view.download.task.DownloadTaskListActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: chapters picked for download from the reader, queued and fetched by DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class DownloadChapterListActivityTest {

    @Before
    public void realServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void noRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The picker with the extras the reader passes (ActivityRead.jumpToDownload). */
    private static DownloadChapterListActivity openPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadChapterListActivity.class)
                .putExtra("bookId", "2").putExtra("bookName", "Brass Orchard").putExtra("bookCover", "cover")
                .putExtra("url", "book-url").putExtra("author", "author").putExtra("fromBook", true)
                .putExtra("show_ads", 1).putExtra("copy_limit", "0");
        DownloadChapterListActivity picker = Robolectric.buildActivity(DownloadChapterListActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.chapter_list);
        TestServer.waitUntil(() -> TestShelf.texts(list, R.id.chapter_name).size() == 2);
        return picker;
    }

    private static String statuses() {
        return DBUtils.getInstance().getAllDownloadChapterInfo("2").stream()
                .map(c -> c.getChapterId() + "=" + c.getStatus()).collect(Collectors.joining(","));
    }

    @Test
    public void theChosenChaptersAreQueuedAndDownloaded() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestShelf.signInFollowing();
        Application app = RuntimeEnvironment.getApplication();
        DownloadChapterListActivity picker = openPicker();
        picker.findViewById(R.id.bottom_right_btn).performClick();
        TestShelf.confirm();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && DBUtils.getInstance().getAllDownloadChapterInfo("2").size() == 2);
        TestShelf.confirm();
        Intent queue = shadowOf(picker).getNextStartedActivity();
        assertEquals(DownloadTaskListActivity.class.getName(), queue.getComponent().getClassName());
        DownloadTaskListActivity tasks = Robolectric.buildActivity(DownloadTaskListActivity.class, queue).setup().get();
        TestServer.waitUntil(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) System.out.println("STARTED " + started);
            System.out.println("ST " + statuses());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (started != null && FileDownloadService.SharedMainProcessService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
            return statuses().equals("202=3,201=3");
        });
        System.out.println(statuses());
        File dir = FileUtils.getInstance().getChapterDir("2", "201");
        System.out.println(Arrays.toString(dir.list()));
    }
}
