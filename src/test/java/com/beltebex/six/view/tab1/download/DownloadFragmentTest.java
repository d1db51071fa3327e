package com.beltebex.six.view.tab1.download;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.view.download.delete.DeleteDownloadTaskActivity;
import com.beltebex.six.view.download.task.DownloadTaskListActivity;
import com.beltebex.six.view.main.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloads page of the shelf tab, a book's queue and deleting its downloaded chapters. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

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

    /** Book 2 with its chapters downloaded, as DownloadService leaves them (newest first). */
    private static void downloaded(String... chapterIds) throws IOException {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        BookInfoRealmEntity book = new BookInfoRealmEntity();
        book.setBookId("2");
        book.setBookName("Brass Orchard");
        book.setLang("en");
        book.setTotalNumberOfSelected(chapterIds.length);
        book.setTotalNumberOfDownloaded(chapterIds.length);
        realm.insertOrUpdate(book);
        for (int i = 0; i < chapterIds.length; i++) {
            ChapterInfoRealmEntity chapter = new ChapterInfoRealmEntity();
            chapter.setBookId("2");
            chapter.setChapterId(chapterIds[i]);
            chapter.setNo(chapterIds[i]);
            chapter.setSort(i);
            chapter.setStatus(3);
            realm.insertOrUpdate(chapter);
            DownloadPicUrlEntity picture = new DownloadPicUrlEntity();
            picture.setBookId("2");
            picture.setChapterId(chapterIds[i]);
            picture.setPicLocalName("0.png");
            picture.setStatus(3);
            realm.insertOrUpdate(picture);
            FileUtils.getInstance().createChapterDir("2", chapterIds[i]);
            Files.write(new File(FileUtils.getInstance().getChapterDir("2", chapterIds[i]), "0.png").toPath(), new byte[]{1});
        }
        realm.commitTransaction();
    }

    private static void deleteSelected(Activity delete) {
        delete.findViewById(R.id.bottom_right_btn).performClick();
        TestShelf.confirm();
    }

    @Test
    public void listsTheDownloadedBookAndDeletesItsChaptersFromTheQueue() throws IOException {
        TestServer.use();
        CustomSharedPreferences.getInstance().putStringValue("language", "en");
        downloaded("202", "201");
        ActivityMain main = TestShelf.openShelfTab();
        RecyclerView books = main.findViewById(R.id.download_list);
        assertEquals(Arrays.asList("Brass Orchard"), ShownList.texts(books, R.id.book_name));
        assertEquals(Arrays.asList("Downloaded 2"), ShownList.texts(books, R.id.completed));

        ShownList.row(books, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("bookId"));
        ActivityController<DownloadTaskListActivity> screen = Robolectric.buildActivity(DownloadTaskListActivity.class, open).setup();
        DownloadTaskListActivity queue = screen.get();
        shadowOf(queue).clickMenuItem(2);
        Intent deleteCall = shadowOf(queue).getNextStartedActivity();
        ActivityController<DeleteDownloadTaskActivity> deleteScreen = Robolectric.buildActivity(DeleteDownloadTaskActivity.class, deleteCall).setup();
        DeleteDownloadTaskActivity delete = deleteScreen.get();
        RecyclerView chapters = delete.findViewById(R.id.chapter_list_recycler_view);
        assertEquals(Arrays.asList("202", "201"), ShownList.texts(chapters, R.id.chapter_name));

        ShownList.row(chapters, 1).findViewById(R.id.status_button).performClick();
        deleteSelected(delete);
        TestServer.waitUntil(() -> DBUtils.getInstance().getAllDownloadChapterInfo("2").size() == 1);
        assertFalse(FileUtils.getInstance().getChapterDir("2", "201").exists());
        assertTrue(FileUtils.getInstance().getChapterDir("2", "202").exists());
        assertEquals(Arrays.asList("Downloaded 1"), ShownList.texts(books, R.id.completed));

        delete.findViewById(R.id.bottom_left_btn).performClick();
        deleteSelected(delete);
        TestServer.waitUntil(delete::isFinishing);
        assertFalse(FileUtils.getInstance().getBookDir("2").exists());
        assertEquals(0, Realm.getDefaultInstance().where(DownloadPicUrlEntity.class).findAll().size());
        shadowOf(queue).receiveResult(deleteCall, Activity.RESULT_OK, null);
        assertTrue(queue.isFinishing());
        assertEquals(Arrays.asList("No downloads"), ShownList.texts(books, R.id.text1));
        // The closed screens are destroyed, as the system would.
        deleteScreen.destroy();
        screen.destroy();
    }
}
