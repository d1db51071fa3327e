package com.beltebex.six.view.article_comment_list;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.io.File;

/**
 * Contract between the article comment list screen and its presenter for posting a comment.
 */
class ActivityTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void publishComment(String articleId, String commentContent, File picFile);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<ActivityTaskContract.PresenterInterface> {
        /**
         * Receives either an entity or an error. noNetwork marks a missing connection.
         */
        void resultOfPublishComment(BaseHttpResponseEntity entity, String error, boolean noNetwork);
    }
}
