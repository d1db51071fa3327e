/*
 * Response wrapper holding book_list, an ArrayList of BookInfo. getBook_list returns the stored
 * list itself, not a copy, so changes made through it alter this object.
 */
package com.beltebex.six.entity.author_books;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.BookInfo;

import java.util.ArrayList;

public class AuthorBookListEntity extends BaseHttpResponseEntity {

    private ArrayList<BookInfo> book_list;

    public ArrayList<BookInfo> getBook_list() {
        return book_list;
    }

    public void setBook_list(ArrayList<BookInfo> book_list) {
        this.book_list = book_list;
    }
}
