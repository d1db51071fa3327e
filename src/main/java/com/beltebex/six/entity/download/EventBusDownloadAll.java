package com.beltebex.six.entity.download;

/**
 * 全部下载完成: the download service found no chapter left to fetch and stopped.
 */
public class EventBusDownloadAll {
    private String bookId;

    public EventBusDownloadAll(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
