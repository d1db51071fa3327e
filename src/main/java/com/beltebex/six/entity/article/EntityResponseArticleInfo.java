/*
 * Response wrapper holding one EntityArticleInfo in its info field, which stays null until setInfo
 * is called.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

public class EntityResponseArticleInfo extends BaseHttpResponseEntity {

    private EntityArticleInfo info;

    public EntityArticleInfo getInfo() {
        return info;
    }

    public void setInfo(EntityArticleInfo info) {
        this.info = info;
    }
}
