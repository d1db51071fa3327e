/*
 * Defines the home tab's contract. The view calls IP, IP forwards requests through IM, and results
 * come back through IMResult, whose success callbacks have the same signatures as IV's. IV is
 * typed with IP through IBaseV, which ties each view to its presenter type.
 */
package com.beltebex.six.view.tab0.kotlin

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.article.EntityResponseHomeData
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.CommentListEntity

interface IC {
    interface IP : IBaseP {
        /**
         * 获取主页数据
         * @param article_num 一次获取的漫画数量
         * @param cmt_num 一次获取的书评数量
         * */
        fun requestHomeData(article_num : Int,  cmt_num : Int)

        /**
         * Requests books for a category using a sort key and page paging; the result is delivered
         * as a BookListEntity through resultOfCategoryLoveBook.
         */
        fun getCategoryLoveBook(
            sort: String,
            page: Int,
            page_size: Int
        )

        /**
         * 获取热门评论列表
         * */
        fun requestPopularComments(page: Int,pageSize: Int,type: Int)


        /**
         * 评论点赞
         * @param book_id 书本id
         * @param cmt_id 评论id
         * */
        fun getCmtLikeCreate(
            book_id: String,
            cmt_id: String
        )

        /**
         * 取消点赞
         * @param book_id 书本id
         * @param cmt_id 评论id
         * */
        fun getCmtLikeDestroy(
            book_id: String,
            cmt_id: String
        )

    }

    /**
     * Each callback here matches one IP request by name, and the like and unlike results both use
     * the generic response type.
     */
    interface IV : IBaseV<IP> {
        /**
         * success callback of requestHomeData
         * */
        fun resultGetHomeData(homeData : EntityResponseHomeData)
        fun resultPopularCommentsList(commentData : CommentListEntity)
        fun resultOfCmtLikeCreate(resultCmtCreate : BaseHttpResponseEntity)
        fun resultOfCmtLikeDestroy(resultCmtCreate : BaseHttpResponseEntity)
        fun resultOfCategoryLoveBook(resultBooks : BookListEntity)

    }

    /**
     * Has the same request signatures as IP, so the presenter can pass its arguments straight
     * through.
     */
    interface IM {
        fun requestHomeData(article_num : Int,  cmt_num : Int)
        fun requestPopularComments(page: Int,pageSize: Int,type: Int)
        fun getCategoryLoveBook(
            sort: String,
            page: Int,
            page_size: Int
        )
        fun getCmtLikeCreate(
            book_id: String,
            cmt_id: String
        )
        fun getCmtLikeDestroy(
            book_id: String,
            cmt_id: String
        )
    }

    /**
     * Mirrors IV's success callbacks one to one.
     */
    interface IMResult: IBaseMResult {
        fun resultGetHomeData(homeData : EntityResponseHomeData)
        fun resultPopularCommentsList(commentData : CommentListEntity)
        fun resultOfCmtLikeCreate(resultCmtCreate : BaseHttpResponseEntity)
        fun resultOfCmtLikeDestroy(resultCmtCreate : BaseHttpResponseEntity)
        fun resultOfCategoryLoveBook(resultBooks : BookListEntity)

    }
}
