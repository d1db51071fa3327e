package com.beltebex.six.view.tab2.directory

import android.content.Context

import com.beltebex.six.R
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.view.tab2.directory.entity.EntityResponseGenre
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperAlphabetic
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperGenre
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperStatus

class IP(private val context: Context?, private var mIv: IC.IV?): IC.IP, IC.IMResult {

    /**
     * With a null context no model is created, so getDirectory sends no request.
     */
    private var mIm: IC.IM? =  if(context == null) null else IM(context, this)

    init {
        // The presenter registers itself with its view on construction.
        mIv?.setPresenter(this)
    }

    /**
     * for Destroy
     */
    override fun destroy() {
        mIv?.showWait(false)
        // After this, results and errors that arrive later are dropped.
        mIv = null
    }

    /**
     * 載入主題／文章類別
     */
    override fun getDirectory() {
        mIv?.showWait(true)
        mIm?.getDirectory()
    }

    /**
     * 結果呼叫
     */
    override fun resultGetDirectory(data: EntityResponseGenre) {
        // Sections go in a fixed order: status, alphabetic, genres. A null list omits its section,
        // so a response with all three null yields an empty list.
        val requestList = ArrayList<Any>()

        // For Status Category
        if(data.status_list != null) {
            val wrapperModel = EntityWrapperStatus()
            // The title is empty when there is no context.
            wrapperModel.title = context?.getString(R.string.directory_status) ?: ""
            wrapperModel.list = data.status_list
            requestList.add(wrapperModel)
        }

        // For Alphabetic Category
        if(data.alphabetic != null) {
            val wrapperModel = EntityWrapperAlphabetic()
            wrapperModel.title = context?.getString(R.string.directory_alphabetic) ?: ""
            wrapperModel.list = data.alphabetic
            requestList.add(wrapperModel)
        }

        // For Genree Category
        if(data.list != null) {
            val wrapperModel = EntityWrapperGenre()
            wrapperModel.title = context?.getString(R.string.directory_genres) ?: ""
            wrapperModel.list = data.list
            requestList.add(wrapperModel)
        }

        // Data is handed over before the spinner is hidden.
        mIv?.resultGetDirectory(requestList)
        mIv?.showWait(false)
    }

    /**
     * 顯示錯誤訊息
     */
    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }
}
