/*
 * Groups the several lists of one combined response: banner entries in activity, article summaries
 * in latest, four separate BookInfo lists and a list of comments. Each list is an independent
 * field with its own getter and setter. Any list that was never set stays null, so callers have to
 * check each one on its own before reading it. The getters return the stored lists themselves, so
 * changing a returned list changes this object.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.banner.EntityTopBanner;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.CommentEntity;

import java.util.ArrayList;

public class EntityResponseHomeData extends BaseHttpResponseEntity {

    private ArrayList<EntityTopBanner> activity;
    private ArrayList<EntityArticleForList> latest;
    private ArrayList<BookInfo> og_book;
    /**
     * og_book, hot_update, cate_love and you_like all share the BookInfo element type, so they are
     * told apart only by field name. Passing a list to the wrong setter compiles without error.
     */
    private ArrayList<BookInfo> hot_update;
    private ArrayList<BookInfo> cate_love;
    private ArrayList<BookInfo> you_like;
    /**
     * cmt holds CommentEntity from the common package rather than an article-package type.
     */
    private ArrayList<CommentEntity> cmt;

    public ArrayList<EntityTopBanner> getActivity() {
        return activity;
    }

    public void setActivity(ArrayList<EntityTopBanner> activity) {
        this.activity = activity;
    }

    public ArrayList<EntityArticleForList> getLatest() {
        return latest;
    }

    public void setLatest(ArrayList<EntityArticleForList> latest) {
        this.latest = latest;
    }

    public ArrayList<BookInfo> getOg_book() {
        return og_book;
    }

    public void setOg_book(ArrayList<BookInfo> og_book) {
        this.og_book = og_book;
    }

    public ArrayList<BookInfo> getHot_update() {
        return hot_update;
    }

    public void setHot_update(ArrayList<BookInfo> hot_update) {
        this.hot_update = hot_update;
    }

    public ArrayList<BookInfo> getCate_love() {
        return cate_love;
    }

    public void setCate_love(ArrayList<BookInfo> cate_love) {
        this.cate_love = cate_love;
    }

    public ArrayList<BookInfo> getYou_like() {
        return you_like;
    }

    public void setYou_like(ArrayList<BookInfo> you_like) {
        this.you_like = you_like;
    }

    public ArrayList<CommentEntity> getCmt() {
        return cmt;
    }

    public void setCmt(ArrayList<CommentEntity> cmt) {
        this.cmt = cmt;
    }
}
