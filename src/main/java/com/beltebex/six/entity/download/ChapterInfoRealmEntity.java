package com.beltebex.six.entity.download;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one chapter picked for download. status is 0 waiting, 1 downloading, 2 paused
 * and 3 downloaded; sort is the chapter's place in the list it was picked from.
 */
public class ChapterInfoRealmEntity extends RealmObject
        implements com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxyInterface {
    /**
     * Primary key, so saving a chapter again updates its row.
     */
    @PrimaryKey
    private String chapterId;
    private String bookId;
    private String bookName;
    private String cover;
    private String chapterName;
    /**
     * Marks the chapter as picked on the delete screen.
     */
    private boolean isDelete;
    private int totalPicSize;
    private int currentPicSize;
    private String preId;
    private String nextId;
    private int sort;
    private int status;
    private int totalBytes;
    private int soFarBytes;
    private String url;
    private String manga_from;
    private String no;
    private String bookUrl;
    private String author;
    private String copy_limit;
    private int show_ads;

    /**
     * Only a proxy instance gets its object context injected; a plain new object stays unmanaged
     * and uses the fields directly.
     */
    public ChapterInfoRealmEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getChapterId() {
        return realmGet$chapterId();
    }

    public void setChapterId(String chapterId) {
        realmSet$chapterId(chapterId);
    }

    public String getBookId() {
        return realmGet$bookId();
    }

    public void setBookId(String bookId) {
        realmSet$bookId(bookId);
    }

    public String getBookName() {
        return realmGet$bookName();
    }

    public void setBookName(String bookName) {
        realmSet$bookName(bookName);
    }

    public String getCover() {
        return realmGet$cover();
    }

    public void setCover(String cover) {
        realmSet$cover(cover);
    }

    public String getChapterName() {
        return realmGet$chapterName();
    }

    public void setChapterName(String chapterName) {
        realmSet$chapterName(chapterName);
    }

    public boolean isDelete() {
        return realmGet$isDelete();
    }

    public void setDelete(boolean isDelete) {
        realmSet$isDelete(isDelete);
    }

    public int getTotalPicSize() {
        return realmGet$totalPicSize();
    }

    public void setTotalPicSize(int totalPicSize) {
        realmSet$totalPicSize(totalPicSize);
    }

    public int getCurrentPicSize() {
        return realmGet$currentPicSize();
    }

    public void setCurrentPicSize(int currentPicSize) {
        realmSet$currentPicSize(currentPicSize);
    }

    public String getPreId() {
        return realmGet$preId();
    }

    public void setPreId(String preId) {
        realmSet$preId(preId);
    }

    public String getNextId() {
        return realmGet$nextId();
    }

    public void setNextId(String nextId) {
        realmSet$nextId(nextId);
    }

    public int getSort() {
        return realmGet$sort();
    }

    public void setSort(int sort) {
        realmSet$sort(sort);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getTotalBytes() {
        return realmGet$totalBytes();
    }

    public void setTotalBytes(int totalBytes) {
        realmSet$totalBytes(totalBytes);
    }

    public int getSoFarBytes() {
        return realmGet$soFarBytes();
    }

    public void setSoFarBytes(int soFarBytes) {
        realmSet$soFarBytes(soFarBytes);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getManga_from() {
        return realmGet$manga_from();
    }

    public void setManga_from(String manga_from) {
        realmSet$manga_from(manga_from);
    }

    public String getNo() {
        return realmGet$no();
    }

    public void setNo(String no) {
        realmSet$no(no);
    }

    public String getBookUrl() {
        return realmGet$bookUrl();
    }

    public void setBookUrl(String bookUrl) {
        realmSet$bookUrl(bookUrl);
    }

    public String getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(String author) {
        realmSet$author(author);
    }

    public String getCopy_limit() {
        return realmGet$copy_limit();
    }

    public void setCopy_limit(String copy_limit) {
        realmSet$copy_limit(copy_limit);
    }

    public int getShow_ads() {
        return realmGet$show_ads();
    }

    public void setShow_ads(int show_ads) {
        realmSet$show_ads(show_ads);
    }

    @Override
    public String realmGet$chapterId() {
        return chapterId;
    }

    @Override
    public void realmSet$chapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public String realmGet$bookId() {
        return bookId;
    }

    @Override
    public void realmSet$bookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public String realmGet$bookName() {
        return bookName;
    }

    @Override
    public void realmSet$bookName(String bookName) {
        this.bookName = bookName;
    }

    @Override
    public String realmGet$cover() {
        return cover;
    }

    @Override
    public void realmSet$cover(String cover) {
        this.cover = cover;
    }

    @Override
    public String realmGet$chapterName() {
        return chapterName;
    }

    @Override
    public void realmSet$chapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    @Override
    public boolean realmGet$isDelete() {
        return isDelete;
    }

    @Override
    public void realmSet$isDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public int realmGet$totalPicSize() {
        return totalPicSize;
    }

    @Override
    public void realmSet$totalPicSize(int totalPicSize) {
        this.totalPicSize = totalPicSize;
    }

    @Override
    public int realmGet$currentPicSize() {
        return currentPicSize;
    }

    @Override
    public void realmSet$currentPicSize(int currentPicSize) {
        this.currentPicSize = currentPicSize;
    }

    @Override
    public String realmGet$preId() {
        return preId;
    }

    @Override
    public void realmSet$preId(String preId) {
        this.preId = preId;
    }

    @Override
    public String realmGet$nextId() {
        return nextId;
    }

    @Override
    public void realmSet$nextId(String nextId) {
        this.nextId = nextId;
    }

    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public void realmSet$sort(int sort) {
        this.sort = sort;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public int realmGet$totalBytes() {
        return totalBytes;
    }

    @Override
    public void realmSet$totalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public int realmGet$soFarBytes() {
        return soFarBytes;
    }

    @Override
    public void realmSet$soFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$manga_from() {
        return manga_from;
    }

    @Override
    public void realmSet$manga_from(String manga_from) {
        this.manga_from = manga_from;
    }

    @Override
    public String realmGet$no() {
        return no;
    }

    @Override
    public void realmSet$no(String no) {
        this.no = no;
    }

    @Override
    public String realmGet$bookUrl() {
        return bookUrl;
    }

    @Override
    public void realmSet$bookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    @Override
    public String realmGet$author() {
        return author;
    }

    @Override
    public void realmSet$author(String author) {
        this.author = author;
    }

    @Override
    public String realmGet$copy_limit() {
        return copy_limit;
    }

    @Override
    public void realmSet$copy_limit(String copy_limit) {
        this.copy_limit = copy_limit;
    }

    @Override
    public int realmGet$show_ads() {
        return show_ads;
    }

    @Override
    public void realmSet$show_ads(int show_ads) {
        this.show_ads = show_ads;
    }
}
