package com.beltebex.six.view.category_set;

/**
 * One switch of the type block. Key "0" is the novel switch.
 */
public class EntityType {

    private String key;
    private String desc;
    private boolean selected;

    public EntityType(String key, String desc, boolean selected) {
        this.key = key;
        this.desc = desc;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
