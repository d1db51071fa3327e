/*
 * Response entity, extending BaseHttpResponseEntity, holding one NotifyEntity in info, null until
 * setInfo is called.
 */
package com.beltebex.six.entity.setting;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

public class NotifyResponseEntity extends BaseHttpResponseEntity {

    private NotifyEntity info;

    public NotifyEntity getInfo() {
        return info;
    }

    public void setInfo(NotifyEntity info) {
        this.info = info;
    }
}
