package com.beltebex.six.view.category_set;

/**
 * One genre of the category settings. selected is local state, set from category_love and
 * toggled by taps.
 */
public class EntityGenre {

    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
