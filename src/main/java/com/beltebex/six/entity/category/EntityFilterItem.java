package com.beltebex.six.entity.category;

/**
 * One filter choice: key is sent to the server, desc is shown.
 */
public class EntityFilterItem {

    private String key;
    private String desc;

    public EntityFilterItem(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }
}
