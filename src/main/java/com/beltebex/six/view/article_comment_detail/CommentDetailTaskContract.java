/*
 * Defines the view and presenter interfaces for the comment detail screen. Each presenter request
 * (reply page, publish, unlike, like, delete) has a matching resultOf callback on the view. Each
 * callback receives the response entity, an exception string and a network-error flag.
 */
package com.beltebex.six.view.article_comment_detail;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.comment_detail.EntityResponseCommentReply;

import java.io.File;

class CommentDetailTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfReply(EntityResponseCommentReply entity, String exceptionStr, boolean isNetWorkError);

        void resultOfPublishComment(BaseHttpResponseEntity entity, String exceptionStr, boolean isNetWorkError);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String exceptionStr, boolean isNetWorkError);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String exceptionStr, boolean isNetWorkError);

        void resultOfDeleteCmt(BaseHttpResponseEntity entity, String exceptionStr, boolean isNetWorkError);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * page counts from 1. The activity passes 20 as limit and compares the returned count
         * against it to decide whether more pages exist.
         */
        void requestReply(String article_id, String cmt_id, int page, int limit);

        /**
         * The activity passes null for file and the header comment's id as quote_id.
         */
        void publishComment(String article_id, String content, File file, String quote_id);

        void getCmtLikeDestroy(String article_id, String cmt_id);

        void getCmtLikeCreate(String article_id, String cmt_id);

        void deleteCmt(String article_id, String cmt_id);

        void onDestroy();
    }
}
