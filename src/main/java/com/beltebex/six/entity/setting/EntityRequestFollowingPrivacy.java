/*
 * Request entity, extending BaseHttpRequestEntity, that carries a single following_privacy string
 * given at construction and replaceable through the setter; the value is not checked.
 */
package com.beltebex.six.entity.setting;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class EntityRequestFollowingPrivacy extends BaseHttpRequestEntity {

    private String following_privacy;

    public EntityRequestFollowingPrivacy(String following_privacy) {
        this.following_privacy = following_privacy;
    }

    public String getFollowing_privacy() {
        return following_privacy;
    }

    public void setFollowing_privacy(String following_privacy) {
        this.following_privacy = following_privacy;
    }
}
