/*
 * Response entity, extending BaseHttpResponseEntity, that carries book_list, a list of BookInfo
 * items, which is null until setBook_list is called.
 */
package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.BookInfo;

import java.util.ArrayList;

public class EntityResponsePersonUploadBookListEntity extends BaseHttpResponseEntity {

    private ArrayList<BookInfo> book_list;

    public ArrayList<BookInfo> getBook_list() {
        return book_list;
    }

    public void setBook_list(ArrayList<BookInfo> book_list) {
        this.book_list = book_list;
    }
}
