/*
 * Holds the two option lists of a filter set: years as EntityFilterItem entries and categories as
 * BookDirectoryEntity entries. EntityResponseFilters carries one of these in its list field. Both
 * lists stay null until their setters run.
 */
package com.beltebex.six.entity.advanced_search;

import com.beltebex.six.entity.category.EntityFilterItem;
import com.beltebex.six.entity.directory.BookDirectoryEntity;

import java.util.ArrayList;

public class EntityFilters {
    private ArrayList<EntityFilterItem> year_list;
    private ArrayList<BookDirectoryEntity> category_list;

    public ArrayList<EntityFilterItem> getYear_list() {
        return year_list;
    }

    public void setYear_list(ArrayList<EntityFilterItem> year_list) {
        this.year_list = year_list;
    }

    public ArrayList<BookDirectoryEntity> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<BookDirectoryEntity> category_list) {
        this.category_list = category_list;
    }
}
