/*
 * Pairs the comment list's view and presenter roles. The view calls PresenterInterface methods to
 * start requests, and each outcome comes back through the matching resultOf method with the
 * response entity, an error message and a success flag. HotCommentFragment moves these results
 * onto the UI thread before touching views.
 */
package com.beltebex.six.view.article_comment_list;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;

class ListTaskContract {
    /**
     * View interface (to be implemented by Activity or Fragment)
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * A null responseEntity is treated by the fragment as a failed load.
         */
        void resultOfGetCommentList(CommentListNoBookEntity responseEntity, String errorMessage, boolean isSuccess);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity resultsEntity, String errorMessage, boolean isSuccess);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity resultsEntity, String errorMessage, boolean isSuccess);

        void resultOfDeleteCmt(BaseHttpResponseEntity resultsEntity, String errorMessage, boolean isSuccess);
    }

    /**
     * Presenter interface
     */
    interface PresenterInterface extends BasePresenterInterface {
        //根据文章ID和评论排序规则，分页获取文章评论数据
        void getCommentList(String articleId, int page, int pageSize, String order, int subNum, int userNum);

        //进行点赞操作
        void getCmtLikeCreate(String articleId, String cmtId);

        //取消点赞
        void getCmtLikeDestroy(String articleId, String cmtId);

        //删除评论
        void deleteCmt(String articleId, String cmdId);

        /**
         * HotCommentFragment calls this from its own onDestroy.
         */
        void onDestroy();
    }
}
