/*
 * Shows a paged list of latest books, with pull-to-refresh and loading more on scroll. The
 * fragment owns dataList, hands the same list to the adapter, and calls notifyDataSetChanged after
 * each change. Requests go through mIp with a page size of 20. Results return through
 * resultLatestBooks and failures through showError. After each result the list ends in exactly one
 * footer marker, which the next page's result removes before appending.
 */
package com.beltebex.six.view.tab2.latest

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.six.R
import com.beltebex.six.base.CustomRecyclerItemDecoration
import com.beltebex.six.base.kotlin.BaseFragment
import com.beltebex.six.entity.common.BookInfo
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.EntityLoadMore
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityNoMore
import com.beltebex.six.entity.common.EntityReload
import com.beltebex.six.view.book.BookInfoActivity

import kotlinx.android.synthetic.main.fragment_latest.*

class FragmentLatestBookList : BaseFragment(), IC.IV,
        SwipeRefreshLayout.OnRefreshListener, AdapterLatestBookList.OnLatestListClickListener {
    companion object {
        fun newInstance(): FragmentLatestBookList {
            return FragmentLatestBookList()
        }
    }

    private lateinit var adapter: AdapterLatestBookList
    private lateinit var linearLayoutManager: LinearLayoutManager
    // Assigned only in setPresenter. Because it is lateinit, any use before that assignment
    // throws.
    private lateinit var mIp: IC.IP
    private val dataList = ArrayList<Any>()
    // The number of the next page to request. When it is 1, a result replaces the whole list.
    private var page = 1

    override fun getLayout(): Int = R.layout.fragment_latest

    override fun initP() {
        IP(context, this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        swipeRefreshLayout?.setOnRefreshListener(this)
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvLatestBookList.layoutManager = linearLayoutManager
        rvLatestBookList.addItemDecoration(CustomRecyclerItemDecoration(context, resources,
                R.color.color_bg_root_normal,
                R.dimen.split_line_size, 1))
        // The adapter keeps this same dataList reference, so every mutation below appears once the
        // adapter is notified.
        adapter = AdapterLatestBookList(dataList, this)
        rvLatestBookList.adapter = adapter
        rvLatestBookList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Nothing is requested while the refresh indicator, driven by showWait, is
                // showing.
                if (!swipeRefreshLayout.isRefreshing) {
                    val lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                    val lastItem = dataList.getOrNull(lastCompletelyVisibleItemPosition)
                    // The next page is requested only when the load-more footer is on screen. A
                    // position of -1, meaning no visible item, gives null through getOrNull.
                    if (lastItem is EntityLoadMore) {
                        mIp.getLatestBooks(page, 20)
                    }
                }
            }
        })
    }

    override fun requestServerData() {
        loadData()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        swipeRefreshLayout?.isRefreshing = show
    }

    override fun showError(errorMessage: String) {
        // Only a failed first load, where the list holds just the loading marker, is swapped for a
        // reload row. Otherwise the current rows stay and a toast is shown.
        if (dataList.size == 1 && dataList[0] is EntityLoading) {
            dataList.clear()
            dataList.add(EntityReload())
            adapter.notifyDataSetChanged()
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun resultLatestBooks(bookListEntity: BookListEntity) {
        // Page 1 clears everything, including the loading marker. A later page drops the trailing
        // footer first: with 20 books and a load-more marker (21 items), index 20 is removed and
        // then the new books are appended.
        if (1 == page) {
            dataList.clear()
        } else {
            dataList.removeAt(dataList.size - 1)
        }
        dataList.addAll(bookListEntity.list)
        // A full page of 20 suggests more may follow. Fewer, for example 7, ends the list with a
        // no-more marker, after which scrolling requests nothing.
        if (bookListEntity.list.size >= 20) {
            dataList.add(EntityLoadMore())
        } else {
            dataList.add(EntityNoMore())
        }
        adapter.notifyDataSetChanged()
        // page advances only here, so a failed request leaves it unchanged.
        page++
    }

    override fun onDestroy() {
        mIp.destroy()
        super.onDestroy()
    }

    override fun onRefresh() {
        // Unlike loadData, this keeps the current rows until the result arrives and the page-1
        // branch clears them.
        page = 1
        mIp.getLatestBooks(page, 20)
    }

    override fun onReloadClick() {
        loadData()
    }

    override fun onBookClick(bookInfo: BookInfo) {
        val intent = Intent(context, BookInfoActivity::class.java)
        intent.putExtra("book_id", bookInfo.id)
        startActivity(intent)
    }

    // Used for the first load and for reload. It leaves the loading marker alone in the list,
    // which is the state showError checks for.
    private fun loadData() {
        dataList.clear()
        dataList.add(EntityLoading())
        adapter.notifyDataSetChanged()
        page = 1
        mIp.getLatestBooks(page, 20)
    }
}
