package com.beltebex.six.download.kotlin

import android.content.Context
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.network.ApiErrorModel

class IP(context: Context?, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    override fun destroy() {
        // Requests still in flight complete, but their results and errors are dropped from here
        // on.
        mIv = null
    }

    /**
     * With a null context there is no model, so getChapterInfo does nothing.
     */
    private var mIm: IC.IM? = if (context == null) null else IM(context,this)

    init {
        mIv?.setPresenter(this)
    }

    override fun getChapterInfo(chapterId: String) { mIm.let { it?.getChapterInfo(chapterId) } }

    override fun resultChapterInfo(chapterInfo: NewContentResponseEntity) { mIv.let { it?.resultChapterInfo(chapterInfo) } }

    override fun showError(apiErrorModel: ApiErrorModel) { mIv.let { it?.showError(apiErrorModel.message) } }

}
