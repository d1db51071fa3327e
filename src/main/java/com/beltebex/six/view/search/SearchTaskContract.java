/*
 * Pairs the search view and presenter: the presenter runs a paged search, and the view gets every
 * outcome through one callback.
 */
package com.beltebex.six.view.search;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.common.BookListEntity;

class SearchTaskContract {

    interface ViewInterface extends BaseViewInterface<SearchTaskContract.PresenterInterface> {

        /**
         * The presenter passes bookList on success, msg on failure, and sets noNetwork only for
         * the offline case.
         */
        void resultOfGetSearch(BookListEntity bookList, String msg, boolean noNetwork);

    }

    interface PresenterInterface extends BasePresenterInterface {

        void getSearch(String keyword, int page, int page_size);

        void onDestroy();

    }

}
