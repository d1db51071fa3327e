package com.beltebex.six.entity.book;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * Asks for num books readers of book_id also like.
 */
public class BookEliteLoveRequestEntity extends BaseHttpRequestEntity {

    private String book_id;
    private int num;

    public BookEliteLoveRequestEntity() {
    }

    public BookEliteLoveRequestEntity(String book_id, int num) {
        this.book_id = book_id;
        this.num = num;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
