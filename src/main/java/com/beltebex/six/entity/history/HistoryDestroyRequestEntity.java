/*
 * Request type that adds a single chapter_ids string to BaseHttpRequestEntity, kept as raw text
 * with no parsing.
 */
package com.beltebex.six.entity.history;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class HistoryDestroyRequestEntity extends BaseHttpRequestEntity {
    private String chapter_ids;

    public String getChapter_ids() {
        return chapter_ids;
    }

    public void setChapter_ids(String chapter_ids) {
        this.chapter_ids = chapter_ids;
    }
}
