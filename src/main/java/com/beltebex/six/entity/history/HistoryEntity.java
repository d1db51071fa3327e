/*
 * Stores one history record as a Realm object keyed by id. It holds user, book and chapter ids,
 * display text, cover and link strings, plus language, a show_ads integer and a copy limit. Every
 * field is a plain property behind a getter and setter, with no checks or derived values.
 */
package com.beltebex.six.entity.history;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * desc   : 历史列表项
 */

public class HistoryEntity extends RealmObject {
    /**
     * The primary key must be unique among stored HistoryEntity objects; Realm rejects a plain
     * insert that repeats an existing id.
     */
    @PrimaryKey
    private String id;
    private String user_id;
    private String type;
    private String book_id;// 主ID
    private String chapter_id;// 关联ID
    /**
     * Kept as a String, so a Realm sort on add_time orders the values as text rather than as
     * times.
     */
    private String add_time;
    private String title;//主标题
    private String author;
    private String name;
    private String cover;
    private String url;
    private String book_url;

    private String lang;
    /**
     * An int rather than a boolean, and 0 until set, so an unset value reads the same as an
     * explicit 0.
     */
    private int show_ads;
    /**
     * Stored as text like the other string fields; nothing here parses it into a number.
     */
    private String copy_limit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBook_url() {
        return book_url;
    }

    public void setBook_url(String book_url) {
        this.book_url = book_url;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getShow_ads() {
        return show_ads;
    }

    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }

    public String getCopy_limit() {
        return copy_limit;
    }

    public void setCopy_limit(String copy_limit) {
        this.copy_limit = copy_limit;
    }
}
