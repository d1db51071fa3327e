package com.beltebex.six.view.tab2.latest

import android.content.Context

import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.network.ApiErrorModel

class IP(val context: Context?, private var mIv: IC.IV?) : IC.IP, IC.IMResult {
    private var mIm: IC.IM? = if (context == null) null else IM(context, this)

    override fun showError(apiErrorModel: ApiErrorModel) {
        // The spinner is hidden before the view gets the outcome, on failure and on success alike.
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun resultLatestBooks(bookListEntity: BookListEntity) {
        mIv?.showWait(false)
        mIv?.resultLatestBooks(bookListEntity)
    }

    override fun destroy() {
        mIv?.showWait(false)
        // After this, callbacks from requests still in flight reach no view.
        mIv = null
    }

    override fun getLatestBooks(page: Int, pageSize: Int) {
        mIv?.showWait(true)
        mIm?.getLatestBooks(page, pageSize)
    }

    init {
        // Gives the view this presenter as soon as it is built.
        mIv?.setPresenter(this)
    }
}
