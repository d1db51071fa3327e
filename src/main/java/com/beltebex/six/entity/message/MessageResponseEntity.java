/*
 * Response entity, extending BaseHttpResponseEntity, holding a list of MessageEntity items; the
 * list is null until setList is called.
 */
package com.beltebex.six.entity.message;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class MessageResponseEntity extends BaseHttpResponseEntity {

    private ArrayList<MessageEntity> list;

    public ArrayList<MessageEntity> getList() {
        return list;
    }

    public void setList(ArrayList<MessageEntity> list) {
        this.list = list;
    }
}
