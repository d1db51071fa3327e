/*
 * Defines the interfaces between the recommended-books screen and its presenter: the view asks for
 * a page through getForYouBook with a sort key, page number and page size, receives
 * resultOfForYouBook, and calls onDestroy to detach.
 */
package com.beltebex.six.view.for_you;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.common.BookListEntity;

class ForYouTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getForYouBook(String sort, int page, int page_size);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfForYouBook(BookListEntity entity, String message, boolean isNoNetwork);
    }
}
