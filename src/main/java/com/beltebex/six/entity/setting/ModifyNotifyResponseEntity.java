package com.beltebex.six.entity.setting;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

/**
 * Echoes the setting that was saved, so the screen knows which preference to store.
 */
public class ModifyNotifyResponseEntity extends BaseHttpResponseEntity {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
