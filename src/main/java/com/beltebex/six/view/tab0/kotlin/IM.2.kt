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
 * 接口层
 */
class IM(private val context: Context, private val mResult: IC.IMResult): IC.IM {

    override fun requestHomeData(article_num: Int, cmt_num: Int) {
        ApiClient.instance.service.getHomeData(
            EntityRequestHomeData(article_num, cmt_num)
        ).compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<EntityResponseHomeData>(context) {
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

                override fun success(data: EntityResponseHomeData) {
                    mResult.resultGetHomeData(data)
                }
            })
    }

    override fun requestPopularComments(page: Int, pageSize: Int, type: Int) {
        ApiClient.instance.service.requestPopularComments(
            EntityRequestComment(page, pageSize, type)
        ).compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<CommentListEntity>(context) {
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

                override fun success(data: CommentListEntity) {
                    mResult.resultPopularCommentsList(data)
                }
            })
    }

    override fun getCmtLikeCreate(book_id: String, cmt_id: String) {
        ApiClient.instance.service.cmtLikeCreate(
            CommentLikeRequestEntity(book_id, cmt_id)
        ).compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

                override fun success(data: BaseHttpResponseEntity) {
                    mResult.resultOfCmtLikeCreate(data)
                }
            })
    }

    override fun getCmtLikeDestroy(book_id: String, cmt_id: String) {
        ApiClient.instance.service.cmtLikeDestroy(
            CommentLikeRequestEntity(book_id, cmt_id)
        ).compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

                override fun success(data: BaseHttpResponseEntity) {
                    mResult.resultOfCmtLikeDestroy(data)
                }
            })
    }

    override fun getCategoryLoveBook(sort: String, page: Int, page_size: Int) {
        ApiClient.instance.service.categoryLoveBook(
            CategoryLoveBooksRequestEntity(sort, page, page_size)
        ).compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }

                override fun success(data: BookListEntity) {
                    mResult.resultOfCategoryLoveBook(data)
                }
            })
    }
}
