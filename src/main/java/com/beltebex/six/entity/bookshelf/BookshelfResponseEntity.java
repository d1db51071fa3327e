/*
 * Response holding a total count and a list of BookshelfEntity rows, on top of the base response
 * fields.
 */
package com.beltebex.six.entity.bookshelf;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class BookshelfResponseEntity extends BaseHttpResponseEntity {
    /**
     * The count stays a String and is never checked against list.size(); list is null until
     * setList is called.
     */
    private String all_num;
    private ArrayList<BookshelfEntity> list;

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
}
