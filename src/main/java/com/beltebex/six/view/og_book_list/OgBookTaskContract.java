/*
 * Pairs the view and presenter interfaces for the book list screen: the view requests pages, and
 * the presenter answers through resultOfOgBook.
 */
package com.beltebex.six.view.og_book_list;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.common.BookListEntity;

class OgBookTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * Receives a parsed entity on success, or null with a message when the request failed.
         */
        void resultOfOgBook(BookListEntity bookListEntity,
                            String message,
                            boolean isNetworkError);
    }

    interface PresenterInterface extends BasePresenterInterface {

        void getOgBook(String sort, int page, int page_size);

        void onDestroy();
    }
}
