/*
 * Holds a title with a list of EntityGenre items through plain getters and setters.
 */
package com.beltebex.six.view.category_set;

import java.util.ArrayList;

public class EntityWrapperGenre {

    private String title;
    private ArrayList<EntityGenre> list;

    public ArrayList<EntityGenre> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps the given list itself, uncopied, so later changes by the caller show through getList.
     */
    public void setList(ArrayList<EntityGenre> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
