package com.beltebex.six.view.tab0.kotlin

import android.content.Context
import com.beltebex.six.entity.article.EntityResponseHomeData
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.CommentListEntity
import com.beltebex.six.network.ApiErrorModel

/**
 * Presenter 层
 */
class IP(context: Context?, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    private var mIm: IC.IM? = context?.let { IM(it, this) }

    init {
        this.mIv?.setPresenter(this)
    }

    override fun destroy() {
        this.mIv = null
    }

    override fun requestHomeData(article_num: Int, cmt_num: Int) {
        mIv?.showWait(true)
        mIm?.requestHomeData(article_num, cmt_num)
    }

    override fun requestPopularComments(page: Int, pageSize: Int, type: Int) {
        mIv?.showWait(true)
        mIm?.requestPopularComments(page, pageSize, type)
    }

    override fun getCmtLikeCreate(book_id: String, cmt_id: String) {
        mIm?.getCmtLikeCreate(book_id, cmt_id)
    }

    override fun getCmtLikeDestroy(book_id: String, cmt_id: String) {
        mIm?.getCmtLikeDestroy(book_id, cmt_id)
    }

    override fun getCategoryLoveBook(sort: String, page: Int, page_size: Int) {
        mIv?.showWait(true)
        mIm?.getCategoryLoveBook(sort, page, page_size)
    }

    /**
     * 请求数据错误
     */
    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showError(apiErrorModel.message)
    }

    /**
     * 获取主页数据成功
     */
    override fun resultGetHomeData(homeData: EntityResponseHomeData) {
        mIv?.showWait(false)
        mIv?.resultGetHomeData(homeData)
    }

    override fun resultPopularCommentsList(commentData: CommentListEntity) {
        mIv?.showWait(false)
        mIv?.resultPopularCommentsList(commentData)
    }

    override fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity) {
        mIv?.resultOfCmtLikeCreate(resultCmtCreate)
    }

    override fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity) {
        mIv?.resultOfCmtLikeDestroy(resultCmtCreate)
    }

    override fun resultOfCategoryLoveBook(resultBooks: BookListEntity) {
        mIv?.showWait(false)
        mIv?.resultOfCategoryLoveBook(resultBooks)
    }

}
