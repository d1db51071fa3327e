package com.beltebex.six.entity.download;

import io.realm.RealmObject;
import io.realm.com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one picture of a downloaded chapter: its URL, the local file name it is saved
 * under, its place in the chapter (order) and status 3 once the file is downloaded. No primary
 * key, as one URL may be shared by several chapters.
 */
public class DownloadPicUrlEntity extends RealmObject
        implements com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxyInterface {
    private String bookId;
    private String chapterId;
    private String PicUrl;
    private String picLocalName;
    private int status;
    private int order;

    /**
     * Only a proxy instance gets its object context injected; a plain new object stays unmanaged
     * and uses the fields directly.
     */
    public DownloadPicUrlEntity() {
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

    public String getChapterId() {
        return realmGet$chapterId();
    }

    public void setChapterId(String chapterId) {
        realmSet$chapterId(chapterId);
    }

    public String getPicUrl() {
        return realmGet$PicUrl();
    }

    public void setPicUrl(String PicUrl) {
        realmSet$PicUrl(PicUrl);
    }

    public String getPicLocalName() {
        return realmGet$picLocalName();
    }

    public void setPicLocalName(String picLocalName) {
        realmSet$picLocalName(picLocalName);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getOrder() {
        return realmGet$order();
    }

    public void setOrder(int order) {
        realmSet$order(order);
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
    public String realmGet$chapterId() {
        return chapterId;
    }

    @Override
    public void realmSet$chapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public String realmGet$PicUrl() {
        return PicUrl;
    }

    @Override
    public void realmSet$PicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    @Override
    public String realmGet$picLocalName() {
        return picLocalName;
    }

    @Override
    public void realmSet$picLocalName(String picLocalName) {
        this.picLocalName = picLocalName;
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
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }
}
