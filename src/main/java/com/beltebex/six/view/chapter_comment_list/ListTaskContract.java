/*
 * Declares the presenter and view pair for the chapter comment list. The view calls the
 * presenter's request methods, and each request's outcome comes back through the matching resultOf
 * callback with the entity, an error message and an error flag.
 */
package com.beltebex.six.view.chapter_comment_list;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;

public class ListTaskContract {
    /**
     * page_size is passed by the fragment as 20, and that same number is what decides whether more
     * pages exist.
     */
    interface PresenterInterface extends BasePresenterInterface {
        void getCommentList(String chapter_id, int page, int page_size, String order, int sub_num, int user_num);

        void deleteCmt(String chapter_id, String cmt_id);

        void getCmtLikeDestroy(String book_id, String chapter_id, String cmt_id);

        void getCmtLikeCreate(String book_id, String chapter_id, String cmt_id);

        void onDestroy();
    }

    /**
     * The fragment runs every result it handles through runOnUiThread and treats a null entity as
     * a failed request.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetCommentList(CommentListNoBookEntity commentListNoBookEntity, String errorMsg, boolean isError);

        void resultOfDeleteCmt(BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isError);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isError);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isError);
    }
}
