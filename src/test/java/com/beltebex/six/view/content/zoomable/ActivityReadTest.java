package com.beltebex.six.view.content.zoomable;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.entity.history.HistoryEntity;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.network.ApiClient;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.chapter.BookChapterActivity;
import com.beltebex.six.view.chapter_comment_list.ChapterCommentListActivity;
import com.beltebex.six.view.gold_vip.ActivityGoldVip;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.login.IP;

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

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a chapter (ActivityRead) and its controls, started as the book page and the history list start it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReadTest {

    private static String base;

    /** What the first run leaves behind (the server setting, the content language picked on SourceActivity). */
    static void firstRunDone() {
        base = TestServer.use();
        CustomSharedPreferences.getInstance().putStringValue("language", "en");
    }

    /** The extras BookInfoActivity.read puts for seed book 1. */
    static Intent read(String chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRead.class);
        intent.putExtra("book_id", "1");
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("author", "Seed Author");
        intent.putExtra("book_name", "Ashen Gate");
        intent.putExtra("cover", base + "files/seed/cover-1.png");
        intent.putExtra("bookUrl", base + "book/1/");
        intent.putExtra("copy_limit", "0");
        intent.putExtra("show_ads", 0);
        return intent;
    }

    /** The extras HistoryFragment puts when a history row is tapped. */
    private static Intent fromHistory(HistoryEntity h) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRead.class);
        intent.putExtra("book_id", h.getBook_id());
        intent.putExtra("author", h.getAuthor());
        intent.putExtra("book_name", h.getName());
        intent.putExtra("cover", h.getCover());
        intent.putExtra("bookUrl", h.getBook_url());
        intent.putExtra("chapter_id", h.getChapter_id());
        intent.putExtra("copy_limit", h.getCopy_limit());
        intent.putExtra("show_ads", h.getShow_ads());
        return intent;
    }

    static ActivityRead open(Intent intent) {
        ActivityRead a = Robolectric.buildActivity(ActivityRead.class, intent).setup().get();
        TestServer.waitUntil(() -> a.findViewById(R.id.waitView).getVisibility() == View.GONE);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void seekPage(ActivityRead a, int page) {
        SeekBar bar = a.findViewById(R.id.sb_select_page);
        a.onStartTrackingTouch(bar);
        bar.setProgress(page);
        a.onStopTrackingTouch(bar);
    }

    /** The item of the vertical page list at a position, laid out. */
    private static View item(ActivityRead a, int position) {
        RecyclerView list = a.findViewById(R.id.image_list_v);
        TestServer.waitUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the "previous chapter" or "next chapter" end of the vertical page list. */
    private static void chapterEnd(ActivityRead a, boolean next) {
        RecyclerView.Adapter<?> pages = ((RecyclerView) a.findViewById(R.id.image_list_v)).getAdapter();
        int at = 0;
        while (next && pages.getItemViewType(at) != 2) at++;
        item(a, at).findViewById(R.id.pre_next_chapter).performClick();
    }

    @Test
    public void readsAChapterStoresItAndHistoryReopensItAtTheLastPage() {
        firstRunDone();
        ActivityRead a = open(read("102"));
        assertEquals("Ch. 2", text(a, R.id.tv_chapter_name));
        // previous-chapter end, the three pages, next-chapter end, the blank under the ad
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.image_list_v)).getAdapter().getItemCount());
        View page = item(a, 1);
        TestServer.waitUntil(() -> page.findViewById(R.id.imageForRecyclerView).getVisibility() == View.VISIBLE);
        assertEquals("102", DBUtils.getInstance().getReadedChapterInfo("1").first().getChapterId());

        seekPage(a, 2);
        assertEquals("3/6", text(a, R.id.current_page_position));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        HistoryEntity h = DBUtils.getInstance().getReadHistory().first();
        assertEquals("102", h.getChapter_id());
        ActivityRead again = open(fromHistory(h));
        assertEquals("Ch. 2", text(again, R.id.tv_chapter_name));
        assertEquals("3/6", text(again, R.id.current_page_position));
    }

    @Test
    public void aDownloadedChapterIsReadFromItsFilesWithoutTheServer() throws IOException {
        firstRunDone();
        CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        ApiClient.getInstance().init();

        // what DownloadService leaves for a finished chapter
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ChapterInfoRealmEntity chapter = new ChapterInfoRealmEntity();
        chapter.setBookId("1");
        chapter.setChapterId("103");
        chapter.setChapterName("Ch. 3 The Ash Market");
        chapter.setNo("Ch. 3");
        chapter.setPreId("102");
        chapter.setUrl(base + "book/1/103/");
        chapter.setManga_from("[Seed Library]");
        chapter.setStatus(3);
        realm.copyToRealmOrUpdate(chapter);
        File dir = FileUtils.getInstance().getChapterDir("1", "103");
        dir.mkdirs();
        for (int i = 0; i < 2; i++) {
            DownloadPicUrlEntity pic = new DownloadPicUrlEntity();
            pic.setBookId("1");
            pic.setChapterId("103");
            pic.setPicUrl(base + "files/seed/page-1.png");
            pic.setPicLocalName(i + ".png");
            pic.setOrder(i);
            realm.copyToRealm(pic);
            try (InputStream in = getClass().getResourceAsStream("/seed/img/page-1.png");
                 FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                out.write(in.readAllBytes());
            }
        }
        realm.commitTransaction();

        ActivityRead a = open(read("103"));
        assertEquals("Ch. 3", text(a, R.id.tv_chapter_name));
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.image_list_v)).getAdapter().getItemCount());
        View page = item(a, 1);
        TestServer.waitUntil(() -> page.findViewById(R.id.imageForRecyclerView).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.source_list)).getChildCount());
    }

    @Test
    public void aCopyLimitedBookCannotBeDownloaded() {
        firstRunDone();
        ActivityRead a = open(read("101").putExtra("copy_limit", "1"));
        a.findViewById(R.id.iv_download).performClick();
        assertEquals("Ashen Gate cannot be downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChapterTheServerDoesNotKnowShowsNoPagesAndStoresNothing() {
        firstRunDone();
        ActivityRead a = open(read("999"));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.image_list_v)).getAdapter().getItemCount());
        assertEquals("", text(a, R.id.tv_chapter_name));
        assertEquals(0, DBUtils.getInstance().getReadHistory().size());
    }

    @Test
    public void readerControlsAreStoredAndApplied() {
        firstRunDone();
        CaiDaoSharedPreferences prefs = CaiDaoSharedPreferences.Companion.get(RuntimeEnvironment.getApplication());
        ActivityRead a = open(read("101"));
        a.findViewById(R.id.iv_auto_scroll).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_stop_auto_scroll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar_bottom).getVisibility());
        a.findViewById(R.id.iv_stop_auto_scroll).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.iv_stop_auto_scroll).getVisibility());
        a.findViewById(R.id.iv_auto_scroll).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_stop_auto_scroll).getVisibility());
        a.findViewById(R.id.iv_stop_auto_scroll).performClick();

        a.findViewById(R.id.iv_settings).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_view).getVisibility());
        a.findViewById(R.id.read_mode_ltor).performClick();
        ViewPager2 pager = a.findViewById(R.id.image_list_h);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.image_list_v).getVisibility());
        assertEquals(3, pager.getAdapter().getItemCount());
        a.findViewById(R.id.read_mode_rtol).performClick();
        assertEquals(3, prefs.getInt("key_of_read_mode"));
        assertEquals(2, pager.getCurrentItem());
        a.findViewById(R.id.iv_auto_scroll).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_content_auto_scroll_msg), ShadowToast.getTextOfLatestToast());

        ((SeekBar) a.findViewById(R.id.sb_scroll_speed)).setProgress(1);
        ((SeekBar) a.findViewById(R.id.seek_bar_brightness)).setProgress(51);
        ((CompoundButton) a.findViewById(R.id.keep_screen_on_switch)).setChecked(true);
        ((CompoundButton) a.findViewById(R.id.show_status_bar_switch)).setChecked(true);
        a.findViewById(R.id.iv_rotate).performClick();
        a.findViewById(R.id.iv_source).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.source_list).getVisibility());
        assertEquals("Seed Library", ((TextView) ((ViewGroup) a.findViewById(R.id.source_list)).getChildAt(0)).getText());
        assertEquals(1, prefs.getInt("key_auto_scroll_speed"));

        ActivityRead next = open(read("101"));
        assertEquals(View.VISIBLE, next.findViewById(R.id.image_list_h).getVisibility());
        seekPage(next, 2);
        assertEquals(0, ((ViewPager2) next.findViewById(R.id.image_list_h)).getCurrentItem());
        assertEquals("3/3", text(next, R.id.current_page_position));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());
        assertEquals(0.2f, next.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, next.findViewById(R.id.status_bar).getVisibility());
        assertEquals(1, ((SeekBar) next.findViewById(R.id.sb_scroll_speed)).getProgress());
    }

    @Test
    public void jumpsToAChapterChosenInTheListAndAlongTheChapterEnds() {
        firstRunDone();
        ActivityRead a = open(read("101"));
        a.findViewById(R.id.iv_chapters).performClick();
        ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BookChapterActivity.class.getName(), list.intent.getComponent().getClassName());

        BookChapterActivity chapters = Robolectric.buildActivity(BookChapterActivity.class, list.intent).setup().get();
        RecyclerView rows = chapters.findViewById(R.id.chapter_list_recycler_view);
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ch. 3 The Ash Market", ((TextView) newest.findViewById(R.id.book_chapter_name)).getText().toString());
        newest.performClick();
        assertTrue(chapters.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chapters).getResultCode());

        shadowOf(a).receiveResult(list.intent, Activity.RESULT_OK, shadowOf(chapters).getResultIntent());
        TestServer.waitUntil(() -> "Ch. 3".equals(text(a, R.id.tv_chapter_name)));
        chapterEnd(a, false);
        TestServer.waitUntil(() -> "Ch. 2".equals(text(a, R.id.tv_chapter_name)));
        chapterEnd(a, true);
        TestServer.waitUntil(() -> "Ch. 3".equals(text(a, R.id.tv_chapter_name)));
    }

    @Test
    public void theLastChaptersNextEndOffersVipOrGoldToANonVip() {
        firstRunDone();
        ActivityRead a = open(read("103"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_banner).getVisibility());
        chapterEnd(a, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_get_gold).performClick();
        assertEquals(ActivityGoldVip.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_vip).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ch. 3", text(a, R.id.tv_chapter_name));
        a.findViewById(R.id.iv_comment).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(ChapterCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("103", comments.getStringExtra("chapterId"));
    }

    @Test
    public void aVipAtTheLastChapterGetsBooksThatOpenTheBookPage() {
        firstRunDone();
        CaiDaoSharedPreferences prefs = CaiDaoSharedPreferences.Companion.get(RuntimeEnvironment.getApplication());
        new IP(RuntimeEnvironment.getApplication(), null).loginEmail("studio@seed.example", "studio123");
        TestServer.waitUntil(() -> prefs.getInt("key_of_is_vip") == 1);
        ActivityRead a = open(read("103"));
        assertEquals(View.GONE, a.findViewById(R.id.ad_banner).getVisibility());
        TestServer.waitUntil(() -> {
            chapterEnd(a, true);
            return ShadowDialog.getLatestDialog() != null;
        });
        RecyclerView books = ShadowDialog.getLatestDialog().findViewById(R.id.rv_elite_book);
        TestServer.waitUntil(() -> books.findViewHolderForAdapterPosition(0) != null);
        assertTrue(books.getAdapter().getItemCount() > 0);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertFalse("1".equals(book.getStringExtra("book_id")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharesTheChapterWithTheAppIcon() {
        firstRunDone();
        ActivityRead a = open(read("101"));
        a.findViewById(R.id.popup_menu_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Six Comics Ashen Gate " + base + "book/1/", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri icon = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.beltebex.six.image.fileprovider", icon.getAuthority());
    }
}
