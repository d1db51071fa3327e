/*
 * Wraps one shared Realm database with read and write helpers for several kinds of records: search
 * history, reading history, downloaded books, chapters and pictures, read-chapter markers,
 * bookshelf entries and per-chapter reading positions. getInstance creates the singleton and opens
 * the default Realm on first use. Every other method works through the static realm field, so
 * getInstance must run before any of them. Each write opens and commits its own transaction, while
 * reads return live RealmResults or managed objects. Many queries filter by the language stored in
 * CustomSharedPreferences, and bookshelf queries also filter by the stored user id.
 */
package com.beltebex.six.utils;

import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.content.EntityLatestReadInfo;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.entity.history.HistoryEntity;
import com.beltebex.six.entity.search.SearchHistoryEntity;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {
    /**
     * Opened once by the first getInstance call and then reused by every method. A Realm instance
     * is confined to the thread that opened it, so all calls are bound to that thread.
     */
    private static Realm realm;
    private static DBUtils dbUtils;

    /**
     * The singleton is created with double-checked locking, but the realm check sits outside the
     * lock. The Realm is therefore opened on whichever thread first calls this.
     */
    public static DBUtils getInstance(){
        if (dbUtils == null){
            synchronized (DBUtils.class){
                if (dbUtils == null){
                    dbUtils = new DBUtils();
                }
            }
        }
        if (realm == null){
            realm = Realm.getDefaultInstance();
        }
        return dbUtils;
    }

    /**
     * Derives the next id as the row count plus one: with 4 stored rows it returns 5, and with
     * none it returns 1.
     */
    public int getSearchHistoryId() {
        RealmResults results = realm.where(SearchHistoryEntity.class).findAll();
        if (results == null) {
            return 1;
        }
        return results.size() + 1;
    }

    /**
     * copyToRealm inserts the entity as a new row, and Realm only accepts it inside a write
     * transaction, which is opened and committed here.
     */
    public void saveSearchHistory(SearchHistoryEntity history) {
        realm.beginTransaction();
        realm.copyToRealm(history);
        realm.commitTransaction();
    }

    public RealmResults<SearchHistoryEntity> getAllSearchHistory() {

        // Ascending id keeps entries in the order getSearchHistoryId numbered them, lowest id
        // first.
        RealmResults<SearchHistoryEntity> results = realm.where(SearchHistoryEntity.class).findAll().sort("id", Sort.ASCENDING);
        return results;
    }

    /**
     * Removes every search history row in one transaction, with no language or user filter.
     */
    public void deleteAllSearchHistory() {
        realm.beginTransaction();
        realm.where(SearchHistoryEntity.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    //save read history
    public void saveReadHistory(HistoryEntity historyEntity) {
        realm.beginTransaction();
        // copyToRealmOrUpdate overwrites a stored row that has the same primary key and inserts
        // otherwise, so re-reading a book refreshes its entry rather than duplicating it.
        realm.copyToRealmOrUpdate(historyEntity);
        realm.commitTransaction();
    }

    //Obtain read history
    public RealmResults<HistoryEntity> getReadHistory() {
        // Matches lang against the raw stored language, without the "pt" to "br" mapping the
        // bookshelf queries use, and lists the newest add_time first.
        return realm.where(HistoryEntity.class).equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language")).sort("add_time", Sort.DESCENDING).findAll();
    }

    //Delete a history
    public void deleteReadHistory(String bookId) {
        // Only the first row matching both id and current language is removed. When nothing
        // matches, no transaction is opened.
        HistoryEntity history = realm.where(HistoryEntity.class).equalTo("id", bookId).equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language")).findFirst();
        if (history != null) {
            realm.beginTransaction();
            history.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    //delete  all history
    public void deleteAllReadHistory() {
        realm.beginTransaction();
        // Rows saved under other languages are kept; only the current language's history is
        // cleared.
        realm.where(HistoryEntity.class).equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language")).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    //get Download book info
    public BookInfoRealmEntity getDownloadBookInfo(String bookId) {
        // Returns null when this book has no download record in the current language.
        return realm.where(BookInfoRealmEntity.class).equalTo("bookId", bookId).equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language")).findFirst();
    }

    public RealmResults<BookInfoRealmEntity> getDownloadBookInfo() {
        return realm.where(BookInfoRealmEntity.class).equalTo("lang", CustomSharedPreferences.getInstance().getStringValue("language")).findAll();
    }

    //get chapter info
    public ChapterInfoRealmEntity getDownloadChapterInfo(String bookId, String chapter_id) {
        // Chapter rows are matched by book and chapter id only, with no language condition.
        return realm.where(ChapterInfoRealmEntity.class).equalTo("bookId", bookId).equalTo("chapterId", chapter_id).findFirst();
    }

    //get all pic url
    public RealmResults<DownloadPicUrlEntity> getDownloadChapterAllPic(String bookId, String chapter_id) {
        // sort with only a field name sorts ascending, so pictures come back in increasing order
        // value.
        return realm.where(DownloadPicUrlEntity.class).equalTo("bookId", bookId).equalTo("chapterId", chapter_id).findAll().sort("order");
    }

    public RealmResults<ChapterInfoRealmEntity> getAllDownloadChapterInfo(String bookId) {
        return realm.where(ChapterInfoRealmEntity.class).equalTo("bookId", bookId).sort("sort", Sort.ASCENDING).findAll();
    }

    public RealmResults<ChapterInfoRealmEntity> getDownloadedChapterInfo(String bookId) {
        // Selects rows whose status equals 3; getNotDownloadedChapterInfo returns the complement
        // for the same book.
        return realm.where(ChapterInfoRealmEntity.class).equalTo("bookId", bookId).equalTo("status", 3).findAll();
    }

    public RealmResults<ChapterInfoRealmEntity> getNotDownloadedChapterInfo(String bookId) {
        return realm.where(ChapterInfoRealmEntity.class).equalTo("bookId", bookId).notEqualTo("status", 3).findAll();
    }

    public RealmResults<ChapterInfoRealmEntity> getNotPauseChapterInfo(String bookId) {
        // Excludes both status 2 and status 3, so it is a subset of getNotDownloadedChapterInfo's
        // result.
        return realm.where(ChapterInfoRealmEntity.class).equalTo("bookId", bookId).notEqualTo("status", 2).notEqualTo("status", 3).findAll();
    }

    //Databases related to reading history
    public void saveReadedChapter(ReadedRealmEntity readedRealmEntity) {
        realm.beginTransaction();
        // insertOrUpdate writes the entity or overwrites the row with the same primary key,
        // without returning a managed copy.
        realm.insertOrUpdate(readedRealmEntity);
        realm.commitTransaction();
    }

    public void saveReadedChapter(ArrayList<ReadedRealmEntity> readedRealmEntity) {
        realm.beginTransaction();
        // The list overload writes every entity in a single transaction, so the whole batch
        // commits together.
        realm.insertOrUpdate(readedRealmEntity);
        realm.commitTransaction();
    }

    public RealmResults<ReadedRealmEntity> getReadedChapterInfo(String bookId) {
        // Newest timestamp first, so the first element is the most recently read chapter of the
        // book.
        return realm.where(ReadedRealmEntity.class).equalTo("bookId", bookId).findAll().sort("timestamp", Sort.DESCENDING);
    }

    /**
     * All deletions share one transaction. Each id is matched on chapterId alone, across every
     * book, and only its first match is removed. Ids with no match are skipped, and an empty list
     * commits an empty transaction.
     */
    public void deleteReadedChapters(ArrayList<String> ids) {
        realm.beginTransaction();
        for (String id : ids) {
            ReadedRealmEntity entity = realm.where(ReadedRealmEntity.class).equalTo("chapterId", id).findFirst();
            if (entity != null) {
                entity.deleteFromRealm();
            }
        }
        realm.commitTransaction();
    }

    public String getBookshelfCheckTime() {
        try {
            // A stored language of "pt" is queried as "br", and the rows are further limited to
            // the stored user id. Sorting by check_time descending puts the newest check time
            // first.
            RealmResults results = realm.where(BookshelfEntity.class).equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language")).equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id")).sort("check_time", Sort.DESCENDING).findAll();
            if (results.size() == 0) {
                // "0" is the value for an empty bookshelf, and the catch below returns the same
                // value if the query throws.
                return "0";
            }
            BookshelfEntity bookshelfEntity = (BookshelfEntity) results.first();
            return bookshelfEntity.getCheck_time();
        } catch (Exception e) {
          return "0";
        }
    }


    public void saveBookShelf(ArrayList<BookshelfEntity> bookshelfEntities) {
        realm.beginTransaction();
        // Entries whose primary key already exists are overwritten, so a fresh server list can be
        // saved over the local one.
        realm.insertOrUpdate(bookshelfEntities);
        realm.commitTransaction();
    }


    //Delete the collection data
    public void deleteBookShelf(List<String> bookIds) {
        realm.beginTransaction();
        // The in() condition needs an array, so the id list is converted first. The language and
        // user conditions keep rows of other users or languages untouched.
        realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                .in("book_id", bookIds.toArray(new String[bookIds.size()]))
                .findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public RealmResults<BookshelfEntity> getBookshelfTopByAlphabet(String initial, int currentBoxSet) {
        // Selects pinned rows (set_top "1") whose nested info.name starts with initial; beginsWith
        // defaults to case-sensitive matching.
        RealmQuery query = realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                .equalTo("set_top", "1")
                .beginsWith("info.name", initial);
        // Box 2 selects type 2 and box 3 selects type 3. Box 1, or any other value such as 0 or 5,
        // selects type 1 or lower.
        switch (currentBoxSet) {
            case 2:
                query.equalTo("type", 2);
                break;
            case 3:
                query.equalTo("type", 3);
                break;
            case 1:
            default:
                query.lessThanOrEqualTo("type", 1);
                break;
        }
        RealmResults results = query.sort("check_time", Sort.DESCENDING).findAll();
        return results;
    }

    public RealmResults<BookshelfEntity> getBookshelfByAlphabet(String initial,int currentBoxSet) {
        // Same filter as getBookshelfTopByAlphabet, but for unpinned rows (set_top "0").
        RealmQuery query = realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                .equalTo("set_top", "0")
                .beginsWith("info.name", initial);


        switch (currentBoxSet) {
            case 2:
                query.equalTo("type", 2);
                break;
            case 3:
                query.equalTo("type", 3);
                break;
            case 1:
            default:
                query.lessThanOrEqualTo("type", 1);
                break;
        }


        RealmResults results = query.sort("check_time", Sort.DESCENDING).findAll();
        return results;
    }

    //Obtain the current user's collection list, pinned first, then by check_time descending
    public RealmResults<BookshelfEntity> getBookShelfByTime(int currentBoxSet) {
        RealmQuery query = realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));

        switch (currentBoxSet) {
            case 2:
                query.equalTo("type", 2);
                break;
            case 3:
                query.equalTo("type", 3);
                break;
            case 1:
            default:
                query.lessThanOrEqualTo("type", 1);
                break;
        }
        // set_top holds the strings "1" and "0", so sorting it descending puts pinned rows before
        // the rest. check_time then orders each group, newest first. For example, an unpinned row
        // checked later still follows every pinned row.
        RealmResults results =  query.sort(new String[]{"set_top", "check_time"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING}).findAll();
        return results;
    }

    public RealmResults<BookshelfEntity> getBookshelfTop(int currentBoxSet) {
        // Pinned half of what getBookShelfByTime returns, ordered by check_time alone.
        RealmQuery query = realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                .equalTo("set_top", "1");
        switch (currentBoxSet) {
            case 2:
                query.equalTo("type", 2);
                break;
            case 3:
                query.equalTo("type", 3);
                break;
            case 1:
            default:
                query.lessThanOrEqualTo("type", 1);
                break;
        }

        RealmResults results = query.sort("check_time", Sort.DESCENDING).findAll();
        return results;
    }

    public RealmResults<BookshelfEntity> getBookshelfNotTop(int currentBoxSet) {
        // Unpinned half, the complement of getBookshelfTop for the same box.
        RealmQuery query = realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                .equalTo("set_top", "0");

        switch (currentBoxSet) {
            case 2:
                query.equalTo("type", 2);
                break;
            case 3:
                query.equalTo("type", 3);
                break;
            case 1:
            default:
                query.lessThanOrEqualTo("type", 1);
                break;
        }
        RealmResults results = query.sort("check_time", Sort.DESCENDING).findAll();
        return results;
    }

    public RealmResults<BookshelfEntity> searchFollowing(String keyword, int currentBoxSet) {
        // Matches the keyword anywhere in info.name, ignoring case.
        RealmQuery query = realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                .contains("info.name", keyword, Case.INSENSITIVE);

        switch (currentBoxSet) {
            case 2:
                query.equalTo("type", 2);
                break;
            case 3:
                query.equalTo("type", 3);
                break;
            // Unlike the other bookshelf queries, box 1 and unknown boxes add no type condition
            // here, so a search covers every type.
            case 1:
            default:
                break;
        }
        RealmResults results = query.sort(new String[]{"set_top", "check_time"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING}).findAll();
        return results;
    }

    public void bookMoveTo(ArrayList<String> ids, int newType) {
        // The matching rows are fetched before the transaction opens. Their setters change the
        // stored objects, which Realm only allows inside the transaction that follows.
        RealmResults listEntity = realm.where(BookshelfEntity.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                .in("book_id", ids.toArray(new String[ids.size()])).findAll();
        realm.beginTransaction();
        for (int i = 0; i < listEntity.size(); i++) {
            BookshelfEntity entity = (BookshelfEntity) listEntity.get(i);
            entity.setType(newType);
        }
        realm.commitTransaction();
    }

    //Save where you were reading in a chapter of a book
    public void saveLatestReadPosition(String bookId, String chapterId, int position) {
        // The saved position is keyed by language (with "pt" stored as "br"), book and chapter.
        EntityLatestReadInfo latestReadInfo = realm.where(EntityLatestReadInfo.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("bookId", bookId).equalTo("chapterId", chapterId).findFirst();
        // An existing row is updated in place, which keeps its key.
        if (latestReadInfo != null) {
            realm.beginTransaction();
            latestReadInfo.setLatestReadPosition(position);
            realm.commitTransaction();
        } else {
            // The new key is one more than the highest key across all languages, or 0 for an empty
            // table. For stored keys 0, 1 and 4, it gets 5.
            RealmResults results = realm.where(EntityLatestReadInfo.class).sort("key", Sort.DESCENDING).findAll();
            int key = 0;
            if (results.size() > 0) {
                EntityLatestReadInfo entityLatestReadInfo = (EntityLatestReadInfo) results.first();
                if (entityLatestReadInfo != null) {
                    key = entityLatestReadInfo.getKey() + 1;
                }
            }
            realm.beginTransaction();
            EntityLatestReadInfo info = new EntityLatestReadInfo();
            info.setKey(key);
            info.setLang("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"));
            info.setBookId(bookId);
            info.setChapterId(chapterId);
            info.setLatestReadPosition(position);
            // The key is fresh, so copyToRealmOrUpdate inserts a new row.
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
        }
    }

    //Acquisition reading position
    public int getLatestReadPosition(String bookId, String chapterId) {
        EntityLatestReadInfo latestReadInfo = realm.where(EntityLatestReadInfo.class)
                .equalTo("lang", "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language"))
                .equalTo("bookId", bookId)
                .equalTo("chapterId", chapterId)
                .findFirst();
        // Returns 0 when no position was saved for this chapter.
        return latestReadInfo == null ? 0 : latestReadInfo.getLatestReadPosition();
    }
}
