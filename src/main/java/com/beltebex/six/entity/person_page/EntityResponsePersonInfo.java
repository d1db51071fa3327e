package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.UserInfo;

public class EntityResponsePersonInfo extends BaseHttpResponseEntity {

    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }
}
