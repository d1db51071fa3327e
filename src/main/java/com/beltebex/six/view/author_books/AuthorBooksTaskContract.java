/*
 * Pairs the author-books screen with its presenter, which fetches an author's books and reports
 * back through resultOfGetBooks until onDestroy.
 */
package com.beltebex.six.view.author_books;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.author_books.AuthorBookListEntity;

class AuthorBooksTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * The view gets either a parsed list with msg null and no_network false, or a null list
         * with a message and no_network true.
         */
        void resultOfGetBooks(AuthorBookListEntity authorBookListEntity, String msg, boolean no_network);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getBooks(String author);
        void onDestroy();
    }

}
