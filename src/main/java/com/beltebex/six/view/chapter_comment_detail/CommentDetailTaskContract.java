/*
 * Defines the pair of interfaces joining the comment-detail screen and its presenter. Each request
 * on PresenterInterface, except onDestroy, has a matching resultOf callback on ViewInterface. That
 * callback carries the response entity, an error code and a showError flag.
 */
package com.beltebex.six.view.chapter_comment_detail;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.comment_detail.EntityResponseCommentReply;

import java.io.File;

class CommentDetailTaskContract {

    interface PresenterInterface extends BasePresenterInterface {

        void requestReply(String chapterId, String Cmt_id, int page, int pageSize);

        /**
         * The detail screen passes null for imageFile, and the parent comment id as replyCmtId.
         */
        void publishComment(String bookId, String chapterId, String content, File imageFile, String replyCmtId);

        void onDestroy();

        void getCmtLikeCreate(String bookId, String chapterId, String cmt_id);

        void getCmtLikeDestroy(String bookId, String chapterId, String cmt_id);

        void deleteCmt(String chapterId, String cmtId);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * The activity treats a null entity, or an error code other than "success", as a failed
         * load.
         */
        void resultOfReply(EntityResponseCommentReply entityResponseReply, String errorCode, boolean showError);

        void resultOfPublishComment(BaseHttpResponseEntity entity, String errorCode, boolean showError);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String errorCode, boolean showError);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String errorCode, boolean showError);

        void resultOfDeleteCmt(BaseHttpResponseEntity entity, String errorCode, boolean showError);

    }
}
