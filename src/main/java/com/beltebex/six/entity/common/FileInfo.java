/*
 * Describes one file by a tag id, width and height, and three URL variants, all held as strings.
 * Being Serializable lets it be carried inside ImageClickEntity's list.
 */
package com.beltebex.six.entity.common;

import java.io.Serializable;

/**
 * 文件信息
 */

public class FileInfo implements Serializable {

    private String tag_id;

    /**
     * Width and height are strings, so parse them and handle null or non-numeric text before
     * computing a ratio. For "300" and "200" the ratio is 1.5.
     */
    private String width;

    private String height;

    private String thumb_url;
    private String middle_url;
    private String url;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getMiddle_url() {
        return middle_url;
    }

    public void setMiddle_url(String middle_url) {
        this.middle_url = middle_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
