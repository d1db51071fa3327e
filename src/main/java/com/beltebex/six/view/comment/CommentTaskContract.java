package com.beltebex.six.view.comment;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.comment.CommentCreateResponseEntity;

/**
 * Contract between CommentActivity and its presenter for writing a comment on a book.
 */
class CommentTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void publishComment(String book_id, String language, String stars, String content);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Either the parsed answer or a message; noNetwork is true only without a connection.
         */
        void resultOfPublishComment(CommentCreateResponseEntity entity, String errorMessage, boolean noNetwork);
    }
}
