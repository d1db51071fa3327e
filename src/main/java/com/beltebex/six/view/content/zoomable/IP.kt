/*
 * Presenter between the reading view and IM. View requests go to the model, and results come back
 * through the IMResult methods and on to the view. It registers itself with the view on creation.
 * After destroy the view reference is null, so later results are dropped.
 */
package com.beltebex.six.view.content.zoomable

import android.content.Context

import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.network.ApiErrorModel

class IP(context: Context?, private var mIv: IC.IV?): IC.IP, IC.IMResult {

    private var mIm: IC.IM? = null

    init {
        // With a null context no model is created, so both request methods do nothing.
        mIm = if (context == null) null else IM(context, this)
        mIv?.setPresenter(this)
    }

    override fun getChapterInfo(chapterId: String) {
        mIv?.showWait(true)
        mIm?.getChapterInfo(chapterId)
    }

    override fun resultChapterInfo(chapterInfo: NewContentResponseEntity) {
        mIv?.resultChapterInfo(chapterInfo)
    }

    override fun getEliteLove(book_id: String, num: Int) {
        mIm?.getEliteLove(book_id, num)
    }

    override fun resultOfGetEliteLove(eliteLoveBookListEntity: BookListEntity) {
        mIv?.resultOfGetEliteLove(eliteLoveBookListEntity)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        // Only the error path turns the wait indicator off.
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        mIv = null
    }
}
