/*
 * Response wrapper that adds a single BookInfo to the shared fields of BaseHttpResponseEntity; the
 * BookInfo stays null until setInfo is called.
 */
package com.beltebex.six.entity.book;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.BookInfo;

public class BookInfoResponseEntity extends BaseHttpResponseEntity {
    private BookInfo info;

    public BookInfo getInfo() {
        return info;
    }

    public void setInfo(BookInfo info) {
        this.info = info;
    }
}
