package com.beltebex.six.entity.user;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

/**
 * The new avatar's url and its time stamp, which callers append as "?t=" to miss old caches.
 */
public class ModifyHeadPortraitResponseEntity extends BaseHttpResponseEntity {

    private String pic_url;
    private String pic_time;

    public String getPic_url() {
        return pic_url;
    }

    public String getPic_time() {
        return pic_time;
    }
}
