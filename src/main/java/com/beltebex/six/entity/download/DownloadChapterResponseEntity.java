package com.beltebex.six.entity.download;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class DownloadChapterResponseEntity extends BaseHttpResponseEntity {

    private ArrayList<DownloadChapterEntity> list;

    public ArrayList<DownloadChapterEntity> getList() {
        return list;
    }
}
