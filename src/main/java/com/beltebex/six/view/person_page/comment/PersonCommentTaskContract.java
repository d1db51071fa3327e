/*
 * Pairs the view and presenter interfaces for the person-comment list. The view asks the presenter
 * for comment pages by user, page and size, and for like create or destroy by book and comment id.
 * The presenter answers through view callbacks, each carrying a response entity, an error message
 * and a shouldLogout flag.
 */
package com.beltebex.six.view.person_page.comment;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.person_page.EntityResponsePersonComments;

public class PersonCommentTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void responsePersonComments(EntityResponsePersonComments personComments, String error_message, boolean shouldLogout);
        void resultOfCmtLikeCreate(BaseHttpResponseEntity statusEntity, String error_message, boolean shouldLogout);
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity statusEntity, String error_message, boolean shouldLogout);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void onDestroy();
        /**
         * The fragment counts pages from 1 and always sends 20 as size.
         */
        void requestUserComments(String user_id, int page, int size);
        void getCmtLikeCreate(String bookId, String commentID);
        void getCmtLikeDestroy(String bookId, String commentID);
    }
}
