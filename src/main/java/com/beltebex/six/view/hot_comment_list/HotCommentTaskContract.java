package com.beltebex.six.view.hot_comment_list;

import com.beltebex.six.base.BasePresenterInterface;
import com.beltebex.six.base.BaseViewInterface;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentListEntity;

/**
 * View and presenter contracts for the hot comment screen.
 */
class HotCommentTaskContract {

    /**
     * On failure each callback gets a null entity and an error message. isNoNetwork is true only
     * when there was no network.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * 最热评论列表
         * @param commentListEntity 评论列表
         * @param errorMsg 错误信息
         * @param isNoNetwork 是否无网络
         */
        void resultPopularCommentsList(CommentListEntity commentListEntity, String errorMsg, boolean isNoNetwork);

        /**
         * 添加点赞
         * @param responseEntity 请求结果
         * @param errorMsg 错误信息
         * @param isNoNetwork 是否无网络
         */
        void resultOfCmtLikeCreate(BaseHttpResponseEntity responseEntity, String errorMsg, boolean isNoNetwork);

        /**
         * 取消点赞
         * @param responseEntity 请求结果
         * @param errorMsg 错误信息
         * @param isNoNetwork 是否无网络
         */
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity responseEntity, String errorMsg, boolean isNoNetwork);
    }

    /**
     * The owner must call onDestroy when the view goes away, so that later responses are not
     * delivered to it.
     */
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * 获取最热评论列表
         * @param page 页码
         * @param pageSize 每页数量
         * @param sort_type 排序方式
         */
        void requestPopularComments(int page, int pageSize, int sort_type);

        /**
         * 点赞
         * @param bookId 书籍id
         * @param cmtId 评论id
         */
        void getCmtLikeCreate(String bookId, String cmtId);

        /**
         * 取消点赞
         * @param bookId 书籍id
         * @param cmtId 评论id
         */
        void getCmtLikeDestroy(String bookId, String cmtId);

        /**
         * 销毁
         */
        void onDestroy();
    }
}
