package com.beltebex.six.entity.article;

import com.beltebex.six.entity.book.BookUploaderEntity;

/**
 * An article's page: its HTML content, share url and uploader.
 */
public class EntityArticleInfo {
    private String title;
    private String content;
    private String add_time;
    private String url;
    private BookUploaderEntity uploader;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getUrl() {
        return url;
    }

    public BookUploaderEntity getUploader() {
        return uploader;
    }
}
