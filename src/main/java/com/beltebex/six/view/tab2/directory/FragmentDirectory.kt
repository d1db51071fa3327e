/*
 * Directory tab. It owns genreDataList and shares it with AdapterDirectoryList, which shows it.
 * loadCategory puts a single EntityLoading row in the list and asks mIp for the directory.
 * resultGetDirectory then replaces the list, and showError either turns the lone loading row into
 * a reload row or shows a toast. genreClick routes grid taps to an activity chosen by the event's
 * type string.
 */
package com.beltebex.six.view.tab2.directory

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseFragment
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityReload
import com.beltebex.six.view.category.CategoryBookListActivity
import com.beltebex.six.view.newbook.NewBookActivity
import com.beltebex.six.view.tab2.directory.entity.EventGenreClick

class FragmentDirectory : BaseFragment(), IC.IV, SwipeRefreshLayout.OnRefreshListener,
    OnDirectoryClickListener {
    /**
     * This field is only set in setPresenter. requestServerData, onRefresh, reloadGenre and
     * onDestroy all need it to be set first.
     */
    private lateinit var mIp: IC.IP
    private lateinit var adapterGenreList: AdapterDirectoryList
    /**
     * The adapter holds this same list instance. Every change made here is followed by
     * notifyDataSetChanged.
     */
    private val genreDataList = ArrayList<Any>()

    override fun getLayout(): Int {
        return R.layout.fragment_new_directory
    }

    override fun initP() {
        IP(context, this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The safe call on the refresh layout has no effect: the layout call still runs when it is
        // absent, so setting the listener is simply skipped.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.genre_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapterGenreList = AdapterDirectoryList(genreDataList, this)
        requireView().findViewById<RecyclerView>(R.id.genre_list).adapter = adapterGenreList
    }

    override fun requestServerData() {
        loadCategory()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.isRefreshing = show
        }
    }

    override fun showError(errorMessage: String) {
        // Suppose the first load fails. The list [EntityLoading] becomes [EntityReload], and the
        // row shows a retry button. If sections are already on screen, they stay there and only
        // the toast appears.
        if (genreDataList.size == 1 && genreDataList[0] is EntityLoading) {
            genreDataList.clear()
            genreDataList.add(EntityReload())
            adapterGenreList.notifyDataSetChanged()
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun resultGetDirectory(data: ArrayList<Any>) {
        genreDataList.clear()
        genreDataList.addAll(data)
        adapterGenreList.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // Pull-to-refresh asks for data without inserting the loading row, so the current sections
        // stay visible while the request runs.
        mIp.getDirectory()
    }

    override fun reloadGenre() {
        loadCategory()
    }

    override fun genreClick(data: EventGenreClick) {
        when (data.type) {
            "status" -> {
                // The "new_book" status key opens NewBookActivity with no extras. Every other
                // status key goes to CategoryBookListActivity.
                if (data.key == "new_book") {
                    startActivity(Intent(context, NewBookActivity::class.java))
                } else {
                    startActivity(Intent(activity, CategoryBookListActivity::class.java).apply {
                        putExtra("status", data.key)
                    })
                }
            }
            "alphabetic" -> {
                startActivity(Intent(activity, CategoryBookListActivity::class.java).apply {
                    putExtra("alphabetic", data.key)
                })
            }
            "genre" -> {
                startActivity(Intent(activity, CategoryBookListActivity::class.java).apply {
                    // Genre clicks pass both the display name and the id. The status and
                    // alphabetic branches pass only the key.
                    putExtra("category_name", data.value)
                    putExtra("category_id", data.key)
                })
            }
        }
    }

    override fun onDestroy() {
        // mIp is destroyed before the fragment's own teardown.
        mIp.destroy()
        super.onDestroy()
    }

    private fun loadCategory() {
        // The placeholder goes in before the request. That way showError can tell a failed first
        // load from a failed refresh.
        genreDataList.clear()
        genreDataList.add(EntityLoading())
        adapterGenreList.notifyDataSetChanged()
        mIp.getDirectory()
    }

    companion object {
        fun newInstance(): FragmentDirectory {
            return FragmentDirectory()
        }
    }

}
