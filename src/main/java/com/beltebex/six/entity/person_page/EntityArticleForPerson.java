package com.beltebex.six.entity.person_page;

/**
 * One article in a user's publish list.
 */
public class EntityArticleForPerson {
    private String id;
    private String title;
    private String views;
    private String add_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getViews() {
        return views;
    }

    public String getAdd_time() {
        return add_time;
    }
}
