/*
 * Declares the request methods a comment-list presenter offers (list page, like, unlike, delete,
 * teardown) and the callbacks its view gets, one per request. Each callback receives the parsed
 * response, or null, together with an error string and a flag that is true when there was no
 * network.
 */
package com.beltebex.six.view.book.comments;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;

public class CommentListTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * page_size is the page length, sub_comment_num and like_user_num set how many replies and
         * likers come with each comment.
         */
        void getCommentList(String book_id, int page, int page_size, String sort_key, int sub_comment_num, int like_user_num);
        void getCmtLikeCreate(String bookId, String commentId);
        void getCmtLikeDestroy(String bookId, String commentId);
        void deleteCmt(String book_id, String cmt_id);
        /**
         * Called when the view is torn down so later replies are not delivered.
         */
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String error, boolean noNetwork);
        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String error, boolean noNetwork);
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String error, boolean noNetwork);
        void resultOfDeleteCmt(BaseHttpResponseEntity baseHttpResponseEntity, String error, boolean noNetwork);
    }
}
