package com.beltebex.six.view.download;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.view.download.task.DownloadTaskListActivity;
import com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chapters picked for download from the reader are queued, and the bound DownloadService
 * fetches them with FileDownloader. The test plays the system's part: it binds in-process services
 * for real and starts the service FileDownloader asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadChapterListActivityTest {

    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
        // The screens' AsyncTasks write the store at a known point, never while a list lays out.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBindingRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Picks every chapter of book 2 in the picker opened with the reader's extras; returns its call of the queue. */
    private static Intent pickAllChapters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadChapterListActivity.class)
                .putExtra("bookId", "2").putExtra("bookName", "Brass Orchard").putExtra("bookCover", "cover")
                .putExtra("url", "book-url").putExtra("author", "author").putExtra("fromBook", true)
                .putExtra("show_ads", 1).putExtra("copy_limit", "0");
        DownloadChapterListActivity picker = Robolectric.buildActivity(DownloadChapterListActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.chapter_list);
        TestServer.waitUntil(() -> ShownList.texts(list, R.id.chapter_name).size() == 2);
        picker.findViewById(R.id.bottom_right_btn).performClick();
        TestShelf.confirm(); // the host's network is mobile data, which the app asks about
        TestServer.waitUntil(() -> DBUtils.getInstance().getAllDownloadChapterInfo("2").size() == 2);
        TestShelf.confirm(); // the one-time notice of the download folder
        Intent queue = shadowOf(picker).getNextStartedActivity();
        assertEquals(DownloadTaskListActivity.class.getName(), queue.getComponent().getClassName());
        return queue;
    }

    private static String statuses() {
        return DBUtils.getInstance().getAllDownloadChapterInfo("2").stream()
                .map(c -> c.getChapterId() + "=" + c.getStatus()).collect(Collectors.joining(","));
    }

    /** Lets time pass (FileDownloader hands its events on after 10 ms) and starts the service it asks for. */
    private static void runFileDownloader() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (SharedMainProcessService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void theChosenChaptersAreQueuedPausedResumedAndDownloadedToTheirFolders() {
        TestShelf.signInFollowing();
        ActivityController<DownloadTaskListActivity> screen = Robolectric.buildActivity(DownloadTaskListActivity.class, pickAllChapters()).setup();
        DownloadTaskListActivity queue = screen.get();
        RecyclerView tasks = queue.findViewById(R.id.task_list);
        TestServer.waitUntil(() -> statuses().equals("202=1,201=0"));
        ShownList.row(tasks, 1).findViewById(R.id.status_button).performClick();
        TestServer.waitUntil(() -> {
            runFileDownloader();
            return statuses().equals("202=3,201=2");
        });
        assertEquals(0, FileUtils.getInstance().getChapterDir("2", "201").list().length);

        ShownList.row(tasks, 1).findViewById(R.id.status_button).performClick();
        TestServer.waitUntil(() -> {
            runFileDownloader();
            return statuses().equals("202=3,201=3");
        });
        assertEquals(Arrays.asList("3/3", "3/3"), ShownList.texts(tasks, R.id.progress_text));
        assertEquals(Arrays.asList("0.png", "1.png", "2.png"),
                Arrays.stream(FileUtils.getInstance().getChapterDir("2", "201").list()).sorted().collect(Collectors.toList()));
        assertEquals(2, DBUtils.getInstance().getDownloadBookInfo("2").getTotalNumberOfDownloaded());
        screen.destroy();
    }

    @Test
    public void withTheServerUnreachableTheChaptersStayNotDownloadedAndTheErrorShows() {
        TestShelf.signInFollowing();
        Intent queue = pickAllChapters();
        CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        ActivityController<DownloadTaskListActivity> screen = Robolectric.buildActivity(DownloadTaskListActivity.class, queue).setup();
        DownloadTaskListActivity tasks = screen.get();
        TestServer.waitUntil(() -> statuses().equals("202=2,201=2"));
        assertEquals(tasks.getString(R.string.server_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(tasks.getString(R.string.download_start_all), ((TextView) tasks.findViewById(R.id.start_or_pause_all)).getText().toString());
        screen.destroy();
    }
}
