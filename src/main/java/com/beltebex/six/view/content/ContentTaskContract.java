package com.beltebex.six.view.content;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.content.NewContentResponseEntity;

import java.io.File;

/**
 * Contract between ContentViewActivity and its presenter: a chapter's pages, posting a chapter
 * comment and the end-of-book recommendations.
 */
class ContentTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getChapterContent(String chapter_id);
        void publishComment(String book_id, String chapter_id, String content, File pic);
        void getEliteLove(String book_id, int num);
        void onDestroy();
    }

    /**
     * Each result carries the parsed entity or a message; isNoNetwork is true only when there is no
     * connection.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetChapterContent(NewContentResponseEntity newContentResponseEntity, String msg, boolean isNoNetwork);
        void resultOfPublishComment(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork);
        void resultOfGetEliteLove(BookListEntity eliteLoveBookListEntity, String msg, boolean isNoNetwork);
    }
}
