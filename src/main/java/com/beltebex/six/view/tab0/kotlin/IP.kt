/*
 * Presents the home tab by relaying view requests to IM and relaying IM's replies back to the
 * view. The constructor creates IM only for a non-null context, giving it this object as the
 * result sink, and then registers itself with the view. List loads turn the wait indicator on
 * before the call, and their results or any error turn it off again; like and unlike do neither.
 * destroy drops the view, after which replies still arrive but reach nothing.
 */
package com.beltebex.six.view.tab0.kotlin

import android.content.Context

import com.beltebex.six.entity.article.EntityResponseHomeData
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.CommentListEntity
import com.beltebex.six.network.ApiErrorModel

class IP (context: Context?, private var mIv: IC.IV?)
    : IC.IP, IC.IMResult{
    /**
     * Stays null when no context was given, so requests then go nowhere.
     */
    private var mIm: IC.IM? = null

    init {
        if(null != context){
            this.mIm = IM(context, this)
        }
        mIv?.setPresenter(this)
    }

    override fun requestHomeData(article_num:Int, cmt_num:Int) {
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

    override fun destroy() {
        mIv = null
    }

    override fun resultGetHomeData(homeData: EntityResponseHomeData) {
        mIv?.showWait(false)
        mIv?.resultGetHomeData(homeData)
    }

    override fun resultPopularCommentsList(commentData: CommentListEntity) {
        mIv?.showWait(false)
        mIv?.resultPopularCommentsList(commentData)
    }

    /**
     * There is no showWait call here, matching getCmtLikeCreate, which never turned the indicator
     * on.
     */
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

    /**
     * Only the message text reaches the view, whichever request failed.
     */
    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

}
