/*
 * Response entity, extending BaseHttpResponseEntity, that carries all_num, a list of
 * BookshelfEntity items and following_privacy; each field is null until its setter runs.
 */
package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;

import java.util.ArrayList;

public class EntityResponsePersonFollowing extends BaseHttpResponseEntity {

    /**
     * Held as a string; nothing here parses it, so any number conversion is left to callers.
     */
    private String all_num;

    private ArrayList<BookshelfEntity> list;

    private String following_privacy;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public ArrayList<BookshelfEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BookshelfEntity> list) {
        this.list = list;
    }

    public String getFollowing_privacy() {
        return following_privacy;
    }

    public void setFollowing_privacy(String following_privacy) {
        this.following_privacy = following_privacy;
    }
}
