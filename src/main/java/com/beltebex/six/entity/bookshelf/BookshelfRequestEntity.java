/*
 * Request body that adds a check_time String, with the same name and type that BookshelfEntity
 * stores, to the base request fields.
 */
package com.beltebex.six.entity.bookshelf;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class BookshelfRequestEntity extends BaseHttpRequestEntity {
    private String check_time;

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }
}
