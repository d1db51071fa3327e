package com.beltebex.six.entity.common;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

/**
 * 热评列表
 */
public class CommentListEntity extends BaseHttpResponseEntity {

    private ArrayList<CommentEntity> list;

    public ArrayList<CommentEntity> getList() {
        return list;
    }
}
