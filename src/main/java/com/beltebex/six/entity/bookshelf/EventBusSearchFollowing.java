package com.beltebex.six.entity.bookshelf;

/**
 * 书架搜索. An empty keyword brings the whole shelf back.
 */
public class EventBusSearchFollowing {
    private String keyword;

    public EventBusSearchFollowing(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
