/*
 * Request entity, extending BaseHttpRequestEntity, that carries one chapter_ids string from the
 * constructor or setter, stored as given without checks.
 */
package com.beltebex.six.entity.login;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class SyncHistoryRequestEntity extends BaseHttpRequestEntity {

    private String chapter_ids;

    public SyncHistoryRequestEntity(String chapter_ids) {

        this.chapter_ids = chapter_ids;
    }

    public String getChapter_ids() {
        return chapter_ids;
    }

    public void setChapter_ids(String chapter_ids) {
        this.chapter_ids = chapter_ids;
    }
}
