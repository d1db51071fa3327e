/*
 * Response type that adds one list of FeedbackPicEntity items to BaseHttpResponseEntity; the list
 * stays null until setList is called.
 */
package com.beltebex.six.entity.feedback;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class FeedbackSavePicResponseEntity extends BaseHttpResponseEntity {
    private ArrayList<FeedbackPicEntity> list;

    public ArrayList<FeedbackPicEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackPicEntity> list) {
        this.list = list;
    }
}
