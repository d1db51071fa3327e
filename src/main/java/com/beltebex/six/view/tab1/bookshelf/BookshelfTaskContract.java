/*
 * Pairs the bookshelf screen's view and presenter: each presenter request has a matching view
 * callback. Every callback receives the parsed response, a message and a fail flag, and the
 * presenter passes a null response and fail true when a request does not succeed.
 */
package com.beltebex.six.view.tab1.bookshelf;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfResponseEntity;
import com.beltebex.six.entity.bookshelf.SurpriseEntity;

class BookshelfTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * On success the message is null and fail is false. On failure resp is null and message
         * carries the error text, which may be empty.
         */
        void resultOfGetFollowList(BookshelfResponseEntity resp, String message, boolean fail);

        void resultOfUnFollow(BaseHttpResponseEntity resp, String message, boolean fail);

        void resultOfSetTop(BaseHttpResponseEntity resp, String message, boolean fail);

        void resultOfCancelTop(BaseHttpResponseEntity resp, String message, boolean fail);

        void resultOfSurprise(SurpriseEntity resp, String message, boolean fail);

    }

    interface PresenterInterface extends BasePresenterInterface {

        void getFollowList(String checkTime);

        void unFollow(String checkedBookId);

        /**
         * setTop and cancelTop take the same two arguments and send the same request shape.
         */
        void setTop(String checkedBookId,String setTop);

        void cancelTop(String checkedBookId,String setTop);

        void getSurprise();

        /**
         * Detaches the view so late network callbacks are dropped.
         */
        void onDestroy();
    }
}
