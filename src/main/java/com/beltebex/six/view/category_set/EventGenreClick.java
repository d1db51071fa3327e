package com.beltebex.six.view.category_set;

/**
 * A tap on a genre chip or the type switch. type is "genre" or "type"; key is the tapped row's
 * position as text; selected is the state the row had when it was bound.
 */
public class EventGenreClick {

    private String type;
    private String key;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
