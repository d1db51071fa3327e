/*
 * Connects the download view with the network model: requests go from the view to IM, and results
 * come back through IMResult to the view while one is set.
 */
package com.beltebex.six.download.kotlin

import android.content.Context
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.network.ApiErrorModel

class IP(context: Context?, mIv: IC.IV?) : IC.IP, IC.IMResult {
    /**
     * After destroy, results and errors are dropped.
     */
    override fun destroy() {
        this.view = null
    }

    override fun resultChapterInfo(chapterInfo: NewContentResponseEntity) {
        view?.resultChapterInfo(chapterInfo)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        view?.showError(apiErrorModel.message)
    }

    private var view: IC.IV? = mIv
    private var model: IC.IM? = null

    /**
     * Runs after the view and model initializers above; with a null context there is no model and
     * getChapterInfo does nothing.
     */
    init {
        this.model = if (context == null) null else IM(context, this)
        if (this.view != null)
            this.view!!.setPresenter(this)
    }

    override fun getChapterInfo(chapterId: String) {
        this.model?.getChapterInfo(chapterId)
    }
}
