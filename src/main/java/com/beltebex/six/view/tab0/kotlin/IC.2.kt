package com.beltebex.six.view.tab0.kotlin

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.article.EntityResponseHomeData
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.CommentListEntity

/**
 * 首页
 */
interface IC {

    interface IM {
        /**
         * 获取分类下截止到现在最受欢迎的书籍
         */
        fun getCategoryLoveBook(sort: String, page: Int, page_size: Int)

        /**
         * 新增评论的点赞
         */
        fun getCmtLikeCreate(book_id: String, cmt_id: String)

        /**
         * 对评论取消点赞
         */
        fun getCmtLikeDestroy(book_id: String, cmt_id: String)

        fun requestHomeData(article_num: Int, cmt_num: Int)

        fun requestPopularComments(page: Int, pageSize: Int, type: Int)
    }

    interface IMResult : IBaseMResult {
        /**
         * 获取首页数据
         */
        fun resultGetHomeData(homeData: EntityResponseHomeData)

        /**
         * 获取热门书籍。
         */
        fun resultOfCategoryLoveBook(resultBooks: BookListEntity)

        /**
         * 返回评论点赞后的数量
         */
        fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity)

        /**
         * 返回评论取消赞后的数量
         */
        fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity)

        /**
         * 网络请求：得到热门评论
         */
        fun resultPopularCommentsList(commentData: CommentListEntity)
    }

    interface IP : IBaseP {
        /**
         * 获取分类下截止到现在最受欢迎的书籍
         */
        fun getCategoryLoveBook(sort: String, page: Int, page_size: Int)

        /**
         * 新增评论的点赞
         */
        fun getCmtLikeCreate(book_id: String, cmt_id: String)

        /**
         * 对评论取消点赞
         */
        fun getCmtLikeDestroy(book_id: String, cmt_id: String)

        /**
         * 请求首页数据
         */
        fun requestHomeData(article_num: Int, cmt_num: Int)

        /**
         * 网络请求：热门评论
         */
        fun requestPopularComments(page: Int, pageSize: Int, type: Int)
    }

    interface IV : IBaseV<IP> {

        /**
         * 获取首页数据
         */
        fun resultGetHomeData(homeData: EntityResponseHomeData)

        /**
         * 获取热门书籍。
         */
        fun resultOfCategoryLoveBook(resultBooks: BookListEntity)

        /**
         * 返回评论点赞后的数量
         */
        fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity)

        /**
         * 返回评论取消赞后的数量
         */
        fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity)

        /**
         * 网络请求：得到热门评论,返回的数据
         */
        fun resultPopularCommentsList(commentData: CommentListEntity)
    }
}
