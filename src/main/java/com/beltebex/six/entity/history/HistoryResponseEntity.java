package com.beltebex.six.entity.history;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

/**
 * One page of the reading history kept on the server.
 */
public class HistoryResponseEntity extends BaseHttpResponseEntity {

    private ArrayList<HistoryEntity> list;

    public ArrayList<HistoryEntity> getList() {
        return list;
    }
}
