/*
 * Pairs the article screen's view and presenter interfaces, which ArticleActivity and
 * ArticleTaskPresenter implement. The view extends BaseViewInterface typed with this presenter.
 * Each view callback receives a response entity, which ArticleActivity also checks for null, plus
 * a message and an isInError flag. Presenter requests return nothing; their outcomes arrive
 * through these callbacks.
 */
package com.beltebex.six.view.article;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.article.EntityResponseArticleInfo;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.ArticleListEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;

class ArticleTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void responseArticleInfo(EntityResponseArticleInfo articleInfo, String message, boolean isInError);
        void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String message, boolean isInError);
        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseModel, String message, boolean isInError);
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseModel, String message, boolean isInError);
        void resultArticleLatestList(ArticleListEntity articleList, String message, boolean isInError);

    }

    interface PresenterInterface extends BasePresenterInterface {
        void requestArticleInfo(String id);
        /**
         * ArticleActivity passes "time" as subject and 1 as index for the first page.
         */
        void requestCommentList(String articleId, String subject, int index, int pageSize, int subLength, int userSize);
        void getCmtLikeCreate(String articleId, String commentId);
        void getCmtLikeDestroy(String articleId, String commentId);
        void requestMoreArticle(int size);

        /**
         * Called from the activity's onDestroy before it clears its row list.
         */
        void onDestroy();
    }
}
