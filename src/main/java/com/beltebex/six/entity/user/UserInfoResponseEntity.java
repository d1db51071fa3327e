/*
 * Response entity, extending BaseHttpResponseEntity, holding one UserInfo in the field info, which
 * is exposed as getUserInfo and setUserInfo.
 */
package com.beltebex.six.entity.user;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.UserInfo;

public class UserInfoResponseEntity extends BaseHttpResponseEntity {

    private UserInfo info;

    public UserInfo getUserInfo() {
        return info;
    }

    public void setUserInfo(UserInfo info) {
        this.info = info;
    }
}
