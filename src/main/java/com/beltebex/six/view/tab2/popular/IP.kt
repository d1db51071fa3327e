/*
 * Presenter that sits between a view and IM. A page request shows the wait indicator and forwards
 * to the model. The model's callbacks come back here, hide the indicator and pass the books or the
 * error message to the view. The view is given this presenter during construction.
 */
package com.beltebex.six.view.tab2.popular

import android.content.Context

import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.network.ApiErrorModel

class IP(val context: Context?, view: IC.IV?)
    : IC.IP, IC.IMResult {

    private var view: IC.IV? = null
    private var model: IC.IM? = null

    init {
        this.view = view
        // With a null context no model is built, so getPopularBooks only shows the wait indicator.
        this.model = context?.let { IM(it, this) }
        this.view?.setPresenter(this)
    }

    override fun destroy() {
        view?.showWait(false)
        // The model keeps calling back after destroy, but every view call is then skipped by the
        // null check.
        view = null
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        view?.showWait(false)
        view?.showError(apiErrorModel.message)
    }

    override fun getPopularBooks(page: Int, pageSize: Int) {
        view?.showWait(true)
        model?.let {
            it.getPopularBooks(page, pageSize)
        }
    }

    override fun resultPopularBooks(bookListEntity: BookListEntity) {
        view?.showWait(false)
        view?.resultPopularBooks(bookListEntity)
    }


}
