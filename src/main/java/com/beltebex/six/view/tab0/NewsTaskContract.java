/*
 * Pairs a home-screen view with its presenter: PresenterInterface's request methods line up by
 * name with ViewInterface's five result callbacks, each of which takes a response entity, a type
 * string and a reLogin flag.
 */
package com.beltebex.six.view.tab0;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.article.EntityResponseHomeData;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.common.CommentListEntity;

public class NewsTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultGetHomeData(EntityResponseHomeData entityResponseHomeData, String type, boolean reLogin);

        void resultPopularCommentsList(CommentListEntity commentListEntity, String type, boolean reLogin);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String type, boolean reLogin);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String type, boolean reLogin);

        void resultOfCategoryLoveBook(BookListEntity bookListEntity, String type, boolean reLogin);
    }

    /**
     * Five request methods plus onDestroy, declared on top of whatever BasePresenterInterface
     * requires.
     */
    interface PresenterInterface extends BasePresenterInterface {

        void requestHomeData(int type, int limit);

        /**
         * Takes a page number, a page size and a sort code, all as ints.
         */
        void requestPopularComments(int page, int limit, int sort);

        void getCmtLikeCreate(String user_id, String comment_id);

        void getCmtLikeDestroy(String user_id, String comment_id);

        void getCategoryLoveBook(String xiaoshuoleixing, int page, int limit);

        void onDestroy();
    }
}
