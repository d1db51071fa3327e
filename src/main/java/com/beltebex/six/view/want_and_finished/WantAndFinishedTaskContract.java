/*
 * Pairs a presenter and a view for three book requests: unfollow, pin to top and unpin. The view
 * calls PresenterInterface methods, and each outcome comes back through the matching ViewInterface
 * callback.
 */
package com.beltebex.six.view.want_and_finished;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;

class WantAndFinishedTaskContract {
    interface PresenterInterface extends BasePresenterInterface {

        void unFollow(String bookIds);

        void setTop(String bookId, String setTop);

        void cancelTop(String bookId, String setTop);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * A parsed response comes with a null message, and a failure comes with a null entity;
         * noNetwork is true only when there was no connection.
         */
        void resultOfUnFollow(BaseHttpResponseEntity unFollowResponseEntity, String errorMsg, boolean noNetwork);

        void resultOfSetTop(BaseHttpResponseEntity topResponseEntity, String errorMsg, boolean noNetwork);

        void resultOfCancelTop(BaseHttpResponseEntity topResponseEntity, String errorMsg, boolean noNetwork);
    }
}
