/*
 * Describes one picture of a chapter: an order_id and three path strings, pic_path, pic_path_1 and
 * pic_path_2, all kept as given.
 */
package com.beltebex.six.entity.content;

import java.io.Serializable;

/**
 * Implements Serializable and holds only String fields, so a whole instance, or an ArrayList of
 * them, can go through Java serialization without extra handling.
 */
public class PicEntity implements Serializable {
    private String order_id;
    private String pic_path;
    private String pic_path_1;
    private String pic_path_2;

    public String getOrder_id() {
        return order_id;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getPic_path_1() {
        return pic_path_1;
    }

    public String getPic_path_2() {
        return pic_path_2;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setPic_path_1(String pic_path_1) {
        this.pic_path_1 = pic_path_1;
    }

    public void setPic_path_2(String pic_path_2) {
        this.pic_path_2 = pic_path_2;
    }
}
