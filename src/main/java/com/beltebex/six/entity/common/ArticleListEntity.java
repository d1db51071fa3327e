package com.beltebex.six.entity.common;

import com.beltebex.six.entity.article.EntityArticleForList;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

/**
 * 文章列表
 */
public class ArticleListEntity extends BaseHttpResponseEntity {

    private ArrayList<EntityArticleForList> list;

    /**
     * Exposes list under the name the screens use.
     */
    public ArrayList<EntityArticleForList> getEntityArticleList() {
        return list;
    }
}
