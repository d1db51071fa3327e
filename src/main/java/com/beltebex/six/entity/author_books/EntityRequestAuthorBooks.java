package com.beltebex.six.entity.author_books;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestAuthorBooks extends BaseHttpRequestEntity {

    private String author;

    public EntityRequestAuthorBooks(String author) {
        this.author = author;
    }
}
