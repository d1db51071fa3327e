package com.beltebex.six.entity.bookshelf;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

/**
 * Reply of the shelf's gift: the book picked for the reader.
 */
public class SurpriseEntity extends BaseHttpResponseEntity {
    private String book_id;

    public String getBook_id() {
        return book_id;
    }
}
