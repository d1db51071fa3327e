package com.beltebex.six.entity.download;

import io.realm.RealmObject;
import io.realm.com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for a book picked for download. It has no primary key: one row is kept per bookId
 * and language, so callers look it up by both before inserting a new one.
 */
public class BookInfoRealmEntity extends RealmObject
        implements com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxyInterface {
    private String bookId;
    private String bookName;
    private String coverPath;
    private String author;
    private String url;
    private String lang;
    /**
     * Chapters of this book at status 3, recounted each time a chapter finishes.
     */
    private int totalNumberOfDownloaded;
    /**
     * Chapters ever selected for download, downloaded or not.
     */
    private int totalNumberOfSelected;
    private String copy_limit;

    /**
     * Only a proxy instance gets its object context injected; a plain new object stays unmanaged
     * and uses the fields directly.
     */
    public BookInfoRealmEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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

    public String getCoverPath() {
        return realmGet$coverPath();
    }

    public void setCoverPath(String coverPath) {
        realmSet$coverPath(coverPath);
    }

    public String getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(String author) {
        realmSet$author(author);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getLang() {
        return realmGet$lang();
    }

    public void setLang(String lang) {
        realmSet$lang(lang);
    }

    public int getTotalNumberOfDownloaded() {
        return realmGet$totalNumberOfDownloaded();
    }

    public void setTotalNumberOfDownloaded(int totalNumberOfDownloaded) {
        realmSet$totalNumberOfDownloaded(totalNumberOfDownloaded);
    }

    public int getTotalNumberOfSelected() {
        return realmGet$totalNumberOfSelected();
    }

    public void setTotalNumberOfSelected(int totalNumberOfSelected) {
        realmSet$totalNumberOfSelected(totalNumberOfSelected);
    }

    public String getCopy_limit() {
        return realmGet$copy_limit();
    }

    public void setCopy_limit(String copy_limit) {
        realmSet$copy_limit(copy_limit);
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
    public String realmGet$coverPath() {
        return coverPath;
    }

    @Override
    public void realmSet$coverPath(String coverPath) {
        this.coverPath = coverPath;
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
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$lang() {
        return lang;
    }

    @Override
    public void realmSet$lang(String lang) {
        this.lang = lang;
    }

    @Override
    public int realmGet$totalNumberOfDownloaded() {
        return totalNumberOfDownloaded;
    }

    @Override
    public void realmSet$totalNumberOfDownloaded(int totalNumberOfDownloaded) {
        this.totalNumberOfDownloaded = totalNumberOfDownloaded;
    }

    @Override
    public int realmGet$totalNumberOfSelected() {
        return totalNumberOfSelected;
    }

    @Override
    public void realmSet$totalNumberOfSelected(int totalNumberOfSelected) {
        this.totalNumberOfSelected = totalNumberOfSelected;
    }

    @Override
    public String realmGet$copy_limit() {
        return copy_limit;
    }

    @Override
    public void realmSet$copy_limit(String copy_limit) {
        this.copy_limit = copy_limit;
    }
}
