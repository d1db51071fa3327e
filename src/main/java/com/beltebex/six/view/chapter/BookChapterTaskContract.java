/*
 * Links the chapter screen and its loader: the view receives its presenter through setPresenter,
 * asks it for chapters by book id, and gets one result callback that carries a no-network flag.
 */
package com.beltebex.six.view.chapter;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.chapter.BookChapterResponseEntity;

class BookChapterTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * A null entity signals a failure, and message carries the reason for failed or no-network
         * calls.
         */
        void resultOfGetBookChapter(BookChapterResponseEntity bookChapterResponseEntity, String message, boolean isNoNetWork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void onDestroy();
        void getBookChapter(String book_id);
    }
}
