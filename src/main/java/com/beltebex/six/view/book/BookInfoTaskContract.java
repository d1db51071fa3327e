/*
 * Pairs the book-detail view with its presenter: the presenter takes book-id requests for info,
 * follow and unfollow, and the view gets each outcome through a matching result callback.
 */
package com.beltebex.six.view.book;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.book.BookInfoResponseEntity;

class BookInfoTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getBookInfo(String book_id);
        void getBookFollow(String book_id);
        void getBookUnFollow(String book_id);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * The presenter passes either a parsed result or an error message, and noNetwork flags a
         * connectivity failure.
         */
        void resultOfGetBookInfo(BookInfoResponseEntity result, String errorMessage, boolean noNetwork);
        void resultOfGetBookFollow(BaseHttpResponseEntity result, String errorMessage, boolean noNetwork);
        void resultOfGetBookUnFollow(BaseHttpResponseEntity result, String errorMessage, boolean noNetwork);
    }
}
