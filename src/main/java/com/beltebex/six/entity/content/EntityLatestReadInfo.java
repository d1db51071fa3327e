/*
 * Stores one reading-progress record in a Realm database: a book id, a chapter id, an integer
 * position and a language string, keyed by an int primary key.
 */
package com.beltebex.six.entity.content;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EntityLatestReadInfo extends RealmObject {

    @PrimaryKey
    private int key;//主键
    private String bookId;
    private String chapterId;
    private int latestReadPosition;
    private String lang;

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getKey() {
        return key;
    }

    public String getLang() {
        return lang;
    }

    public int getLatestReadPosition() {
        return latestReadPosition;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLatestReadPosition(int latestReadPosition) {
        this.latestReadPosition = latestReadPosition;
    }
}
