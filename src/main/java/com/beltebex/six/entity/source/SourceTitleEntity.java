package com.beltebex.six.entity.source;

/**
 * Language heading row on the source picker.
 */
public class SourceTitleEntity {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
