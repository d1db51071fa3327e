/*
 * Presenter for the advanced search result screen. It turns each view request into a model call
 * and each model callback into view updates, showing the wait indicator before the request and
 * hiding it on both success and failure.
 */
package com.beltebex.six.view.advanced.result

import android.content.Context
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.network.ApiErrorModel

class IP(context: Context, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    /**
     * Built with this presenter as its result receiver, so every IM callback returns here.
     */
    private var mIm: IC.IM = IM(context, this)

    init {
        mIv?.setPresenter(this)
    }

    override fun getSearch(name: String, author: String, category_id: String, out_category_id: String, released: String, rate_star: String, completed: String, page: Int, page_size: Int) {
        mIv?.showWait(true)
        mIm.getSearch(name, author, category_id, out_category_id, released, rate_star, completed, page, page_size)
    }

    override fun resultAdvancedSearch(bookListEntity: BookListEntity) {
        mIv?.showWait(false)
        mIv?.resultAdvancedSearch(bookListEntity)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    /**
     * Once mIv is null, late network callbacks still reach this presenter, but every safe call on
     * the view does nothing.
     */
    override fun destroy() {
        mIv?.showWait(false)
        mIv = null
    }
}
