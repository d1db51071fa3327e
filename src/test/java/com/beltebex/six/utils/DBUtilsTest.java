package com.beltebex.six.utils;

import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.bookshelf.EntityRequestBookMove;
import com.beltebex.six.entity.bookshelf.TopRequestEntity;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.entity.history.HistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local-store rules the shelf, history and download jobs rest on, through DBUtils. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    private static <E> List<String> ids(List<E> rows, Function<E, String> id) {
        return rows.stream().map(id).collect(Collectors.toList());
    }

    private static List<String> names(List<BookshelfEntity> rows) {
        return ids(rows, b -> b.getInfo().getName());
    }

    private static void language(String lang) {
        CustomSharedPreferences.getInstance().putStringValue("language", lang);
    }

    @Test
    public void shelfRowsFromTheServerListReadBackInEachSortAndBySearch() {
        TestShelf.signInFollowing("3", "1", "2");
        TopRequestEntity top = new TopRequestEntity();
        top.setBook_id("3");
        top.setSet_top("1");
        TestShelf.post("follow/set_top/", top);
        TestShelf.post("follow/move/", new EntityRequestBookMove("2", 2));
        DBUtils db = DBUtils.getInstance();
        db.saveBookShelf(new ArrayList<>(TestShelf.serverShelf()));

        // 1: A-Z, pinned books apart; 2: pinned first, then the latest change; 3: pinned, then the rest.
        assertEquals(Arrays.asList("Cobalt Tide"), names(db.getBookshelfTopByAlphabet("C", 1)));
        assertEquals(Arrays.asList("Ashen Gate"), names(db.getBookshelfByAlphabet("A", 1)));
        assertEquals(Collections.emptyList(), names(db.getBookshelfByAlphabet("B", 1)));
        assertEquals(Arrays.asList("Brass Orchard"), names(db.getBookshelfByAlphabet("B", 2)));
        assertEquals(Arrays.asList("Cobalt Tide", "Ashen Gate"), names(db.getBookShelfByTime(1)));
        assertEquals(Arrays.asList("Cobalt Tide"), names(db.getBookshelfTop(1)));
        assertEquals(Arrays.asList("Ashen Gate"), names(db.getBookshelfNotTop(1)));
        // The shelf search covers every box unless one is named, and ignores case.
        assertEquals(Arrays.asList("Cobalt Tide", "Brass Orchard"), names(db.searchFollowing("O", 1)));
        assertEquals(Arrays.asList("Brass Orchard"), names(db.searchFollowing("o", 2)));
        assertEquals(db.getBookshelfByAlphabet("B", 2).first().getCheck_time(), db.getBookshelfCheckTime());
    }

    private static HistoryEntity read(String bookId, String time, String lang) {
        HistoryEntity history = new HistoryEntity();
        history.setId(bookId);
        history.setBook_id(bookId);
        history.setAdd_time(time);
        history.setLang(lang);
        return history;
    }

    @Test
    public void readingHistoryIsNewestFirstOnePerBookAndDeletesInTheLanguageShown() {
        language("en");
        DBUtils db = DBUtils.getInstance();
        db.saveReadHistory(read("1", "2024-05-01 10:00:00", "en"));
        db.saveReadHistory(read("2", "2024-05-02 10:00:00", "en"));
        db.saveReadHistory(read("3", "2024-05-03 10:00:00", "en"));
        db.saveReadHistory(read("1", "2024-05-04 10:00:00", "en"));
        db.saveReadHistory(read("4", "2024-05-05 10:00:00", "ru"));
        assertEquals(Arrays.asList("1", "3", "2"), ids(db.getReadHistory(), HistoryEntity::getBook_id));

        db.deleteReadHistory("3");
        assertEquals(Arrays.asList("1", "2"), ids(db.getReadHistory(), HistoryEntity::getBook_id));
        db.deleteAllReadHistory();
        assertEquals(0, db.getReadHistory().size());
        language("ru");
        assertEquals(Arrays.asList("4"), ids(db.getReadHistory(), HistoryEntity::getBook_id));
    }

    private static ChapterInfoRealmEntity chapter(String id, int sort, int status) {
        ChapterInfoRealmEntity chapter = new ChapterInfoRealmEntity();
        chapter.setBookId("1");
        chapter.setChapterId(id);
        chapter.setSort(sort);
        chapter.setStatus(status);
        return chapter;
    }

    private static DownloadPicUrlEntity picture(int order) {
        DownloadPicUrlEntity picture = new DownloadPicUrlEntity();
        picture.setBookId("1");
        picture.setChapterId("101");
        picture.setPicUrl("http://127.0.0.1/p" + order + ".png");
        picture.setOrder(order);
        return picture;
    }

    @Test
    public void downloadRowsKeepTheirStatusAndPictureOrder() {
        language("en");
        BookInfoRealmEntity book = new BookInfoRealmEntity();
        book.setBookId("1");
        book.setLang("en");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(book);
        realm.insertOrUpdate(Arrays.asList(chapter("103", 2, 3), chapter("101", 0, 0), chapter("102", 1, 2)));
        realm.insertOrUpdate(Arrays.asList(picture(2), picture(0), picture(1)));
        realm.commitTransaction();

        DBUtils db = DBUtils.getInstance();
        assertEquals("1", db.getDownloadBookInfo("1").getBookId());
        assertEquals(1, db.getDownloadBookInfo().size());
        assertEquals(Arrays.asList("101", "102", "103"), ids(db.getAllDownloadChapterInfo("1"), ChapterInfoRealmEntity::getChapterId));
        assertEquals(Arrays.asList("103"), ids(db.getDownloadedChapterInfo("1"), ChapterInfoRealmEntity::getChapterId));
        assertEquals(Arrays.asList("101", "102"), ids(db.getNotDownloadedChapterInfo("1"), ChapterInfoRealmEntity::getChapterId));
        assertEquals(Arrays.asList("101"), ids(db.getNotPauseChapterInfo("1"), ChapterInfoRealmEntity::getChapterId));
        assertEquals(Arrays.asList("http://127.0.0.1/p0.png", "http://127.0.0.1/p1.png", "http://127.0.0.1/p2.png"),
                ids(db.getDownloadChapterAllPic("1", "101"), DownloadPicUrlEntity::getPicUrl));

        // The download service marks pictures and chapters done inside a transaction.
        realm.beginTransaction();
        for (DownloadPicUrlEntity picture : db.getDownloadChapterAllPic("1", "101")) picture.setStatus(3);
        db.getDownloadChapterInfo("1", "101").setStatus(3);
        realm.commitTransaction();
        assertEquals(3, realm.where(DownloadPicUrlEntity.class).equalTo("chapterId", "101").equalTo("status", 3).findAll().size());
        assertEquals(Arrays.asList("103", "101"), ids(db.getDownloadedChapterInfo("1"), ChapterInfoRealmEntity::getChapterId));
        language("ru");
        assertNull(db.getDownloadBookInfo("1"));
    }
}
