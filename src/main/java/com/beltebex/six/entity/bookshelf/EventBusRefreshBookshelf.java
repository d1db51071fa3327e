package com.beltebex.six.entity.bookshelf;

/**
 * 刷新书架. delete true: books were removed locally, so the shelf is rebuilt from the database;
 * false: the shelf is loaded again from the server.
 */
public class EventBusRefreshBookshelf {
    private boolean delete;

    public EventBusRefreshBookshelf(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }
}
