/*
 * Request body that adds one String of book ids to BaseHttpRequestEntity; the class neither joins
 * nor splits the ids.
 */
package com.beltebex.six.entity.book;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class BookFollowRequestEntity extends BaseHttpRequestEntity {
    private String book_ids;

    public String getBook_ids() {
        return book_ids;
    }

    public void setBook_ids(String book_ids) {
        this.book_ids = book_ids;
    }
}
