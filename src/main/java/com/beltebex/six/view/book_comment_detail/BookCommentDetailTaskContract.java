/*
 * Pairs the presenter's request methods with the view callbacks that receive their results for the
 * comment detail screen; the activity calls these requests and receives their results through the
 * matching callbacks.
 */
package com.beltebex.six.view.book_comment_detail;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.comment_detail.EntityResponseCommentReply;

class BookCommentDetailTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * The activity requests pages starting at 1 with a size of 20.
         */
        void requestReply(String book_id, String cmt_id, int page, int size);
        void publishComment(String book_id, String content, String cmt_id);
        void deleteCmt(String book_id, String cmt_id);
        void getCmtLikeCreate(String book_id, String cmt_id);
        void getCmtLikeDestroy(String book_id, String cmt_id);
        /**
         * Called from the activity's onDestroy.
         */
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * The response may be null; the activity treats null like a failed request.
         */
        void resultOfReply(EntityResponseCommentReply response, String tag, boolean isFromCache);
        void resultOfPublishComment(BaseHttpResponseEntity response, String tag, boolean isFromCache);
        void resultOfDeleteCmt(BaseHttpResponseEntity response, String tag, boolean isFromCache);
        void resultOfCmtLikeCreate(BaseHttpResponseEntity response, String tag, boolean isFromCache);
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity response, String tag, boolean isFromCache);
    }
}
