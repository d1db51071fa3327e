package com.beltebex.six.entity.person_page;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentEntity;

import java.util.ArrayList;

public class EntityResponsePersonComments extends BaseHttpResponseEntity {

    private ArrayList<CommentEntity> list;

    public ArrayList<CommentEntity> getList() {
        return list;
    }
}
