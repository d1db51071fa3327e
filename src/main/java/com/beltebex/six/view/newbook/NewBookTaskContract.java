/*
 * Pairs the new-book screen with its presenter: the view receives each page result or error, and
 * the presenter fetches pages and can be detached.
 */
package com.beltebex.six.view.newbook;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.common.BookListEntity;

class NewBookTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetEliteNewBook(BookListEntity result, String msg, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getEliteNewBook(int page, int limit);
        void onDestroy();
    }
}
