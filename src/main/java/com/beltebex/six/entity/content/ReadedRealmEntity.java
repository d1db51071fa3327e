/*
 * Records a chapter as read in Realm, together with its book id and a long timestamp.
 */
package com.beltebex.six.entity.content;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ReadedRealmEntity extends RealmObject {

    /**
     * chapterId alone is the primary key, so the same chapter id under two different books maps to
     * one record; bookId takes no part in uniqueness.
     */
    @PrimaryKey
    private String chapterId;
    private String bookId;
    private long timestamp;

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
