package com.beltebex.six.entity.search;

/**
 * 点击搜索历史
 */
public class EventBusSearchHistoryClick {
    private String searchKeyword;

    public EventBusSearchHistoryClick(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }
}
