/*
 * Response wrapper whose list field holds a single EntityFilters object, not a collection; the
 * year and category lists sit inside that object.
 */
package com.beltebex.six.entity.advanced_search;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

public class EntityResponseFilters extends BaseHttpResponseEntity {

    private EntityFilters list;

    public EntityFilters getList() {
        return list;
    }

    public void setList(EntityFilters list) {
        this.list = list;
    }
}
