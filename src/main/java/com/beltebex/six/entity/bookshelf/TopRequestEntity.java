/*
 * Request body that adds a book_id and a set_top String, both named and typed like the matching
 * BookshelfEntity fields, to the base request fields.
 */
package com.beltebex.six.entity.bookshelf;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class TopRequestEntity extends BaseHttpRequestEntity {
    private String book_id;
    private String set_top;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getSet_top() {
        return set_top;
    }

    public void setSet_top(String set_top) {
        this.set_top = set_top;
    }
}
