/*
 * Holds the parsed directory response. Gson fills the fields by name from the keys include_novel,
 * category_love and all_category. The activity treats an include_novel of 1 as the novel switch
 * being on and splits category_love on commas into preselected genre ids.
 */
package com.beltebex.six.view.category_set;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class EntityResponseGenre extends BaseHttpResponseEntity {

    private int include_novel;
    private String category_love;
    private ArrayList<EntityGenre> all_category;

    public int getInclude_novel() {
        return include_novel;
    }

    public void setInclude_novel(int include_novel) {
        this.include_novel = include_novel;
    }

    public String getCategory_love() {
        return category_love;
    }

    public void setCategory_love(String category_love) {
        this.category_love = category_love;
    }

    public ArrayList<EntityGenre> getList() {
        return all_category;
    }

    public void setList(ArrayList<EntityGenre> all_category) {
        this.all_category = all_category;
    }
}
