package com.beltebex.six.entity.setting;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

/**
 * One notify setting to change, e.g. key "dnd_open" with value "1".
 */
public class ModifyNotifyRequestEntity extends BaseHttpRequestEntity {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
