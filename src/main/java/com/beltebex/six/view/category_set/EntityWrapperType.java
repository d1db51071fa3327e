/*
 * Holds a title with a list of EntityType items; both fields stay null until set.
 */
package com.beltebex.six.view.category_set;

import java.util.ArrayList;

public class EntityWrapperType {

    private String title;
    private ArrayList<EntityType> list;

    public ArrayList<EntityType> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the caller's list reference directly, so edits made to it elsewhere also appear here.
     */
    public void setList(ArrayList<EntityType> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
