package com.beltebex.six.entity.chapter;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class BookChapterRequestEntity extends BaseHttpRequestEntity {

    private String book_id;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
