/*
 * Presenter for the directory screen. getDirectory shows the wait indicator and asks the model,
 * which calls back into resultGetDirectory or showError, and both hide the indicator again. After
 * destroy the view is null, so late callbacks change nothing on screen.
 */
package com.beltebex.six.view.tab2.directory

import android.content.Context
import com.beltebex.six.R
import com.beltebex.six.network.ApiErrorModel
import com.beltebex.six.view.tab2.directory.entity.EntityResponseGenre
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperAlphabetic
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperGenre
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperStatus

class IP(private val context: Context?, private var view: IC.IV?) : IC.IP, IC.IMResult {

    /**
     * Null when there is no context, and then getDirectory shows the wait indicator without ever
     * hiding it.
     */
    private var model: IC.IM? = context?.let { IM(it, this) }

    init {
        view?.setPresenter(this)
    }

    override fun destroy() {
        view?.showWait(false)
        view = null
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        view?.showWait(false)
        view?.showError(apiErrorModel.message)
    }

    override fun getDirectory() {
        view?.showWait(true)
        model?.getDirectory()
    }

    override fun resultGetDirectory(data: EntityResponseGenre) {
        // Sections go in a fixed order: status, alphabetic, then genres, each with a localized
        // title. A null response field drops its section, so an all-null response gives an empty
        // list.
        val finalData = ArrayList<Any>()
        data.status_list?.let {
            val status = EntityWrapperStatus()
            status.title = context?.getString(R.string.directory_status) ?: ""
            status.list = data.status_list
            finalData.add(status)
        }
        data.alphabetic?.let {
            val alphabetic = EntityWrapperAlphabetic()
            alphabetic.title = context?.getString(R.string.directory_alphabetic) ?: ""
            alphabetic.list = data.alphabetic
            finalData.add(alphabetic)
        }
        data.list?.let {
            val genre = EntityWrapperGenre()
            genre.title = context?.getString(R.string.directory_genres) ?: ""
            genre.list = data.list
            finalData.add(genre)
        }
        view?.resultGetDirectory(finalData)
        view?.showWait(false)
    }


}
