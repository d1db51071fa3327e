/*
 * Holds a list of BookInfo records and an integer ad flag on top of the base response fields; it
 * only stores and returns them.
 */
package com.beltebex.six.entity.common;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

@SuppressWarnings("SpellCheckingInspection")
public class BookListEntity extends BaseHttpResponseEntity{

    /**
     * Stays null until setList is called, and getList hands back this same list, not a copy.
     */
    private ArrayList<BookInfo> list;

    /**
     * Being a primitive int, it reads 0 until it is set.
     */
    private int show_ads ;//广告


    public ArrayList<BookInfo> getList() {
        return list;
    }
    public int getShow_ads() {
        return show_ads;
    }


    public void setList(ArrayList<BookInfo> list) {
        this.list = list;
    }
    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }
}
