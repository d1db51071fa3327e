package com.beltebex.six.view.book.details;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.common.BookListEntity;

/**
 * Contract between BookDetailsFragment and its presenter for the "also like" books.
 */
class BookDetailsTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getEliteLove(String book_id, int num);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetEliteLove(BookListEntity eliteLoveBookListEntity, String msg, boolean isNoNetwork);
    }
}
