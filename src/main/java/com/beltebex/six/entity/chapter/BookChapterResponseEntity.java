package com.beltebex.six.entity.chapter;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class BookChapterResponseEntity extends BaseHttpResponseEntity {

    private ArrayList<BookChapterEntity> list;

    public ArrayList<BookChapterEntity> getList() {
        return list;
    }
}
