package com.beltebex.six.entity.banner;

import com.beltebex.six.entity.common.UserInfo;

/**
 * One home banner. type "0" opens url, "1" the article go_id, "2" the book go_id and "3" the
 * user page of go_id, whose user is then given.
 */
public class EntityTopBanner {
    private String type;
    private String cover;
    private String url;
    private String go_id;
    private UserInfo user;

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getGo_id() {
        return go_id;
    }

    public UserInfo getUser() {
        return user;
    }
}
