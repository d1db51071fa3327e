/*
 * Bundles a list of FileInfo items with an index into that list, so a receiver gets both the whole
 * set and the chosen entry.
 */
package com.beltebex.six.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片点击
 */

public class ImageClickEntity implements Serializable {

    private ArrayList<FileInfo> fileInfoArrayList;

    /**
     * Nothing checks this index against the list size, and it defaults to 0.
     */
    private int index;

    public ArrayList<FileInfo> getFileInfoArrayList() {
        return fileInfoArrayList;
    }

    public void setFileInfoArrayList(ArrayList<FileInfo> fileInfoArrayList) {
        this.fileInfoArrayList = fileInfoArrayList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
