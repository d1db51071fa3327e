/*
 * Sends the home tab's network requests and reports each outcome to an IC.IMResult. Every method
 * packs its arguments into a request entity and calls the matching endpoint on ApiClient's shared
 * service. It passes the stream through NetworkScheduler.compose() and subscribes a
 * ThirdApiResponse built with the stored context. Success goes to a callback that belongs to that
 * request alone, while every failure goes to the one showError. Calls return before any reply and
 * nothing is kept between them, so the caller learns which request finished only from which
 * success callback fires.
 */
package com.beltebex.six.view.tab0.kotlin

import android.content.Context

import com.beltebex.six.entity.article.EntityRequestComment
import com.beltebex.six.entity.article.EntityRequestHomeData
import com.beltebex.six.entity.article.EntityResponseHomeData
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.category_love.CategoryLoveBooksRequestEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.CommentLikeRequestEntity
import com.beltebex.six.entity.common.CommentListEntity
import com.beltebex.six.network.ApiClient
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.network.NetworkScheduler
import com.beltebex.six.network.ThirdApiResponse

/**
 * mResult receives every reply; IP passes itself here, so replies come back to the presenter.
 */
class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {

    /**
     * article_num and cmt_num go into EntityRequestHomeData in that order, and the parsed
     * EntityResponseHomeData is handed on unchanged.
     */
    override fun requestHomeData(article_num:Int, cmt_num:Int) {
        val paramId = EntityRequestHomeData(article_num, cmt_num)
        ApiClient.getInstance().service.getHomeData(paramId)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<EntityResponseHomeData>(context) {
                    override fun success(data: EntityResponseHomeData) {
                        mResult.resultGetHomeData(data)
                    }

                    // The status code is dropped, so only the ApiErrorModel reaches showError,
                    // which is shared by all five requests.
                    override fun failure(statusCode:String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * page, pageSize and type are sent as one EntityRequestComment, and the reply is read as a
     * CommentListEntity.
     */
    override fun requestPopularComments(page: Int, pageSize: Int, type: Int) {
        val paramId = EntityRequestComment(page, pageSize, type)
        ApiClient.getInstance().service.requestPopularComments(paramId)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<CommentListEntity>(context) {
                    override fun success(data: CommentListEntity) {
                        mResult.resultPopularCommentsList(data)
                    }

                    override fun failure(statusCode:String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * Like and unlike build the same CommentLikeRequestEntity from book_id and cmt_id, and differ
     * only in endpoint and in which result callback they reach.
     */
    override fun getCmtLikeCreate(book_id: String, cmt_id: String) {
        val paramId = CommentLikeRequestEntity(book_id, cmt_id)
        ApiClient.getInstance().service.cmtLikeCreate(paramId)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        mResult.resultOfCmtLikeCreate(data)
                    }

                    override fun failure(statusCode:String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    override fun getCmtLikeDestroy(book_id: String, cmt_id: String) {
        val paramId = CommentLikeRequestEntity(book_id, cmt_id)
        ApiClient.getInstance().service.cmtLikeDestroy(paramId)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        mResult.resultOfCmtLikeDestroy(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * sort, page and page_size form the request, and the reply is read as a BookListEntity and
     * passed to resultOfCategoryLoveBook.
     */
    override fun getCategoryLoveBook(sort: String, page: Int, page_size: Int) {
        val paramId = CategoryLoveBooksRequestEntity(sort, page, page_size)
        ApiClient.getInstance().service.categoryLoveBook(paramId)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                override fun success(data: BookListEntity) {
                    mResult.resultOfCategoryLoveBook(data)
                }
                override fun failure(statusCode:String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }

}
