package com.beltebex.six.entity.book;

/**
 * 点击分类
 */
public class EventBusCategoryClick {
    private String category;

    public EventBusCategoryClick(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
