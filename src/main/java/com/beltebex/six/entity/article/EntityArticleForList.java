package com.beltebex.six.entity.article;

import com.beltebex.six.entity.common.UserInfo;

/**
 * One article in a list: cover, title, author and view count.
 */
public class EntityArticleForList {
    private String id;
    private String title;
    private String main_pic;
    private String views;
    private UserInfo user;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getViews() {
        return views;
    }

    public UserInfo getUser() {
        return user;
    }
}
