/*
 * Pairs the chapter-list presenter, which fetches a book's chapters by id and is released in
 * onDestroy, with the view that receives the result.
 */
package com.beltebex.six.view.download;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.download.DownloadChapterResponseEntity;

class DownloadChapterTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getBookChapter(String bookId);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Gets either a parsed response or an error text; noNetwork marks connectivity failures
         * apart from other errors.
         */
        void resultOfGetBookChapter(DownloadChapterResponseEntity responseEntity, String errorMsg, boolean noNetwork);
    }
}
