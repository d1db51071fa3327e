/*
 * Presents latest books: a request shows the view's wait indicator and goes to the model, and a
 * result or error hides it before reaching the view.
 */
package com.beltebex.six.view.tab2.latest

import android.content.Context

import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.network.ApiErrorModel

class IP(val context: Context?, private var mIv: IC.IV?) :
    IC.IP, IC.IMResult {

    private var mModel: IC.IM? = if (context == null) null else IM(context, this)

    init {
        mIv?.setPresenter(this)
    }

    override fun destroy() {
        mIv?.showWait(false)
        // Clearing the view makes any later result or error a no-op.
        mIv = null
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun getLatestBooks(page: Int, pageSize: Int) {
        mIv?.showWait(true)
        mModel?.getLatestBooks(page, pageSize)
    }

    override fun resultLatestBooks(bookListEntity: BookListEntity) {
        mIv?.showWait(false)
        mIv?.resultLatestBooks(bookListEntity)
    }

}
