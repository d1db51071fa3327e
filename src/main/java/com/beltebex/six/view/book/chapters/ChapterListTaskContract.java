/*
 * Defines the exchange between the chapter list screen and its presenter: the view asks for the
 * public config or one book's chapters, and each answer comes back through a resultOf callback
 * carrying either a parsed response or null with an error message, plus a no-network flag.
 */
package com.beltebex.six.view.book.chapters;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.chapter.BookChapterResponseEntity;
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity;

public class ChapterListTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getPublicConfig();

        void getBookChapter(String book_id);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetPublicConfig(PublicConfigResponseEntity responseEntity, String errorMessage, boolean isNoNetwork);

        void resultOfGetBookChapter(BookChapterResponseEntity bookChapterResponseEntity, String errorMessage, boolean isNoNetwork);
    }
}
