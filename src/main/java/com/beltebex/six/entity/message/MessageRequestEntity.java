/*
 * Request entity, extending BaseHttpRequestEntity, holding pre_id and page_size; with only the
 * default constructor, both start unset (null and 0) until their setters are called.
 */
package com.beltebex.six.entity.message;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class MessageRequestEntity extends BaseHttpRequestEntity {

    private String pre_id;

    private int page_size;
    
    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
