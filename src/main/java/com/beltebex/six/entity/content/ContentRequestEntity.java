/*
 * Carries the two chapter identifiers for a content request on top of the fields inherited from
 * BaseHttpRequestEntity; both are Strings and stay null until their setters run.
 */
package com.beltebex.six.entity.content;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;

public class ContentRequestEntity extends BaseHttpRequestEntity {

    private String chapter_code;
    private String chapter_id;

    public String getChapter_code() {
        return chapter_code;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_code(String chapter_code) {
        this.chapter_code = chapter_code;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }
}
