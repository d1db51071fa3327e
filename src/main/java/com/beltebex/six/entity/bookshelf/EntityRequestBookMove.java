/*
 * Request body pairing a String of book ids with an int type, on top of the base request fields.
 */
package com.beltebex.six.entity.bookshelf;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestBookMove extends BaseHttpRequestEntity {
    private String book_ids;
    private int type;

    /**
     * This is the only constructor, so both values must be given up front and there is no
     * no-argument form; the setters can still change either value afterwards.
     */
    public EntityRequestBookMove(String book_ids, int type) {
        this.book_ids = book_ids;
        this.type = type;
    }

    public String getBook_ids() {
        return book_ids;
    }

    public void setBook_ids(String book_ids) {
        this.book_ids = book_ids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
