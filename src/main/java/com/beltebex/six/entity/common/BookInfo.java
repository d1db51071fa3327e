/*
 * Holds one book's catalogue data as a Realm-persisted object that can also go through Java
 * serialization. Every field is private and reached only through a matching getter and setter.
 * That matters because Realm routes reads and writes of managed objects through its accessors
 * rather than the fields. The id field is the Realm primary key, so stored copies are matched by
 * it, and the uploader field links a nested BookUploaderEntity. Count and rating values are kept
 * as strings, while int_mark and show_ads are the only ints.
 */
package com.beltebex.six.entity.common;

import com.beltebex.six.entity.book.BookUploaderEntity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class BookInfo extends RealmObject implements Serializable {

    /**
     * Fields from here to uploader have no annotations, so Realm stores each as a plain column.
     * String columns may hold null, while the int and boolean ones read as 0 and false when never
     * set.
     */
    private String no;
    private String last_url;
    private String category_str;
    private String tags_str;
    private int int_mark;
    private String dot_mark;
    private String time;
    private boolean is_following;
    private String reading_id;
    private int show_ads;
    private boolean is_original;
    /**
     * Held as a link to a separate BookUploaderEntity object, not as copied values. Java
     * serialization of a BookInfo with a non-null uploader succeeds only if BookUploaderEntity is
     * itself Serializable; otherwise writing throws NotSerializableException.
     */
    private BookUploaderEntity uploader;
    /**
     * 编号
     */
    @PrimaryKey
    private String id;
    private String url;
    /**
     * 阅读地址
     */
    private String visit_path;
    /**
     * 名称
     */
    private String name;
    /**
     * 别名
     */
    private String alternative;
    /**
     * 首字
     */
    private String char_index;
    /**
     * 上架类型
     */
    private String ctype;
    /**
     * 预警
     */
    private String warning;
    /**
     * 分类
     */
    private String category;

    private String status;
    /**
     * cover	封面
     */
    private String cover;
    /**
     * 发行年份
     */
    private String publish_year;
    /**
     * 作者名称
     */
    private String author;
    /**
     * artist	艺术家
     */
    private String artist;
    /**
     * 简介
     */
    private String intro;
    /**
     * 标签
     */
    private String tags;
    private String copy_limit;
    /**
     * rate_star		平均评分
     */
    private String rate_star;
    private String rate_mark;
    /**
     * rate_num		评分人数
     */
    private String rate_num;
    /**
     * 阅读次数
     */
    private String all_views;
    /**
     * 追漫人数
     */
    private String follow_num;
    /**
     * 是否新作
     */
    private boolean is_new;
    /**
     * 是否热门
     */
    private boolean is_hot;

    /**
     * 更新频率
     */
    private String frequency;
    /**
     * 完结状态
     */
    private String completed;

    /**
     * 最新章节ID
     */
    private String last_chapter_id;
    /**
     * 最新章节名
     */
    private String last_chapter_title;
    /**
     * make_time	最早上架时间
     */
    private String make_time;
    /**
     * modify_time	最晚更新时间
     */
    private String modify_time;
    /**
     * First and last chapter ids are plain strings, not links to chapter objects, so finding the
     * chapter itself is left to the caller.
     */
    private String first_chapter_id;

    /**
     * On a managed instance this reads the stored primary key; on a detached copy it just returns
     * the field.
     */
    public String getId() {
        return id;
    }

    /**
     * Realm does not allow the primary key of an object it already manages to change, so id must
     * be set before the object is copied into Realm. Inserting a second object with the same id
     * fails with copyToRealm, while copyToRealmOrUpdate replaces the stored one.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Like every setter here, calling this on an object managed by Realm outside a write
     * transaction throws IllegalStateException. Detached copies can be changed freely.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getVisit_path() {
        return visit_path;
    }

    public void setVisit_path(String visit_path) {
        this.visit_path = visit_path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getAlternative() {
        return alternative;
    }

    public void setAlternative(String alternative) {
        this.alternative = alternative;
    }

    public String getPublish_year() {
        return publish_year;
    }

    public void setPublish_year(String publish_year) {
        this.publish_year = publish_year;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getChar_index() {
        return char_index;
    }

    public void setChar_index(String char_index) {
        this.char_index = char_index;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(String last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public String getLast_chapter_title() {
        return last_chapter_title;
    }

    public void setLast_chapter_title(String last_chapter_title) {
        this.last_chapter_title = last_chapter_title;
    }

    /**
     * The view count comes back as text and may be null, so parse it before any numeric use such
     * as sorting.
     */
    public String getAll_views() {
        return all_views;
    }

    public void setAll_views(String all_views) {
        this.all_views = all_views;
    }

    /**
     * Ratings are returned as strings and may be null, so callers comparing them must parse them
     * and handle a missing value first.
     */
    public String getRate_star() {
        return rate_star;
    }

    public void setRate_star(String rate_star) {
        this.rate_star = rate_star;
    }

    public String getRate_mark() {
        return rate_mark;
    }

    public void setRate_mark(String rate_mark) {
        this.rate_mark = rate_mark;
    }

    public String getRate_num() {
        return rate_num;
    }

    public void setRate_num(String rate_num) {
        this.rate_num = rate_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getMake_time() {
        return make_time;
    }

    public void setMake_time(String make_time) {
        this.make_time = make_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getCopy_limit() {
        return copy_limit;
    }

    public void setCopy_limit(String copy_limit) {
        this.copy_limit = copy_limit;
    }

    /**
     * Returns false when the flag was never set, because primitive boolean fields default to
     * false.
     */
    public boolean is_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public boolean is_hot() {
        return is_hot;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLast_url() {
        return last_url;
    }

    public void setLast_url(String last_url) {
        this.last_url = last_url;
    }

    public String getCategory_str() {
        return category_str;
    }

    public void setCategory_str(String category_str) {
        this.category_str = category_str;
    }

    public String getTags_str() {
        return tags_str;
    }

    public void setTags_str(String tags_str) {
        this.tags_str = tags_str;
    }

    /**
     * Unlike dot_mark, this mark is an int. An unset mark reads as 0 rather than null and cannot
     * be told apart from a real zero.
     */
    public int getInt_mark() {
        return int_mark;
    }

    public void setInt_mark(int int_mark) {
        this.int_mark = int_mark;
    }

    public String getDot_mark() {
        return dot_mark;
    }

    public void setDot_mark(String dot_mark) {
        this.dot_mark = dot_mark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean is_following() {
        return is_following;
    }

    public void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    public String getReading_id() {
        return reading_id;
    }

    public void setReading_id(String reading_id) {
        this.reading_id = reading_id;
    }

    /**
     * Also an int, so a value that was never set reads as 0.
     */
    public int getShow_ads() {
        return show_ads;
    }

    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }

    public boolean isIs_original() {
        return is_original;
    }

    public void setIs_original(boolean is_original) {
        this.is_original = is_original;
    }

    /**
     * On a managed object this returns the linked managed BookUploaderEntity, or null when no link
     * is stored.
     */
    public BookUploaderEntity getUploader() {
        return uploader;
    }

    /**
     * On a managed object this must run inside a write transaction, and it replaces the stored
     * link instead of editing the old uploader.
     */
    public void setUploader(BookUploaderEntity uploader) {
        this.uploader = uploader;
    }

    public String getFirst_chapter_id() {
        return first_chapter_id;
    }

    public void setFirst_chapter_id(String first_chapter_id) {
        this.first_chapter_id = first_chapter_id;
    }
}
