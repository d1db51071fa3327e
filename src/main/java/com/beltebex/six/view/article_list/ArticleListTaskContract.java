/*
 * Pairs the article-list screen with its presenter. The view side gets setPresenter from
 * BaseViewInterface plus one result callback per request kind, and the presenter side offers the
 * two paged requests.
 */
package com.beltebex.six.view.article_list;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.common.ArticleListEntity;

/**
 * class name：ArticleListTaskContract <br>
 * class description：contract between ArticleListActivity and its presenter <br>
 */
class ArticleListTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * On failure the presenter passes a null entity, an error message and true for inLegal; on
         * a parsed response it passes the entity, null and false.
         */
        void resultArticleLatestList(ArticleListEntity articleListEntity, String errorMsg, boolean inLegal);
        void resultArticleHotList(ArticleListEntity articleListEntity, String errorMsg, boolean inLegal);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void requestArticleLatest(int page, int page_size);
        void requestArticleHot(int page, int page_size, int create_at);
    }
}
