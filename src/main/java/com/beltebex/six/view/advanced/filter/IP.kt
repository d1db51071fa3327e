/*
 * Presenter that links IV to IM for loading search filters. It creates its model with itself as
 * the result callback and registers itself with the view on construction. It hides the wait view
 * on both success and error, and after destroy() all view calls are skipped through the null-safe
 * mIv.
 */
package com.beltebex.six.view.advanced.filter

import android.content.Context
import com.beltebex.six.entity.advanced_search.EntityResponseFilters
import com.beltebex.six.network.ApiErrorModel

class IP(context: Context, private var mIv: IC.IV?):
    IC.IP, IC.IMResult {

    private val mIm: IC.IM

    init {
        mIm = IM(context, this)

        mIv?.setPresenter(this)
    }

    override fun getBookSearchFilters(showWaitView: Boolean) {
        // With showWaitView false no spinner is shown, yet showWait(false) is still sent when the
        // result arrives.
        if (showWaitView) mIv?.showWait(true)

        mIm.getBookSearchFilters()
    }

    override fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters) {
        mIv?.showWait(false)

        mIv?.resultOfGetBookSearchFilters(entityResponseFilters)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)

        mIv?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        // Dropping the view reference means a request still in flight finishes without touching a
        // destroyed screen.
        mIv = null
    }
}
