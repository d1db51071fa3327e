/*
 * Shows popular books as a paged, pull-to-refresh list. Requests go through the presenter, and
 * results come back through resultPopularBooks, which replaces or extends dataList and then
 * appends a load-more or no-more footer. Scrolling onto the load-more footer asks for the next
 * page, and a failed first load swaps the loading row for a reload row. Every path shares the page
 * counter, and it advances only when a result arrives.
 */
package com.beltebex.six.view.tab2.popular

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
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

class FragmentPopularBookList : BaseFragment(), IC.IV,
    SwipeRefreshLayout.OnRefreshListener, AdapterPopularBookList.OnPopularListClickListener {

    private lateinit var mIp: IC.IP
    private val dataList = arrayListOf<Any>()
    private lateinit var adapter: AdapterPopularBookList
    /**
     * Next page to request, counting from 1; it is reset to 1 on refresh or on a full reload.
     */
    private var page = 1

    private lateinit var linearLayoutManager: LinearLayoutManager

    companion object {
        fun newInstance(): FragmentPopularBookList = FragmentPopularBookList()
    }

    override fun getLayout(): Int = R.layout.fragment_popular

    override fun initP() {
        // The result is discarded; mIp is assigned only in setPresenter, so the presenter must
        // call it back before mIp is used.
        IP(context, this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList).addItemDecoration(
            CustomRecyclerItemDecoration(context, resources, R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayout.VERTICAL)
        )
        adapter = AdapterPopularBookList(dataList, this)
        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on any scroll-state change while no refresh is running. If the last visible row
            // is the load-more footer, the next page is requested, for example page 2 after the
            // first 20 books.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val refreshing = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing
                if (!refreshing) {
                    val viewLast = linearLayoutManager.findLastVisibleItemPosition()
                    val ed = dataList.getOrNull(viewLast)
                    if (ed is EntityLoadMore) {
                        mIp.getPopularBooks(page, 20)
                    }
                }
            }
        })

    }

    override fun requestServerData() {
        loadBooks()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = show
    }

    override fun showError(errorMessage: String) {
        // A lone EntityLoading row means the first load failed, so that row is replaced with a
        // reload row; any other error only shows a toast and keeps the list.
        if (dataList.size == 1) {
            val d = dataList[0]
            if (d is EntityLoading) {
                dataList.clear()
                dataList.add(EntityReload())
                adapter.notifyDataSetChanged()
                return
            }
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun resultPopularBooks(bookListEntity: BookListEntity) {
        // Page 1 replaces the list; later pages first remove the trailing footer so the new books
        // follow the old ones.
        if (1 == page) {
            dataList.clear()
        } else {
            dataList.removeAt(dataList.size - 1)
        }

        dataList.addAll(bookListEntity.list)
        // A full page of 20 implies more may follow: 20 books add a load-more footer, while 12
        // books add a no-more footer.
        if (bookListEntity.list.size >= 20) {
            dataList.add(EntityLoadMore())
        } else {
            dataList.add(EntityNoMore())
        }
        adapter.notifyDataSetChanged()
        page += 1
    }

    override fun onDestroy() {
        mIp.destroy()
        super.onDestroy()
    }

    override fun onRefresh() {
        // Unlike loadBooks, this keeps the current rows visible until the page-1 result replaces
        // them.
        page = 1
        mIp.getPopularBooks(page, 20)
    }

    override fun onReloadClick() {
        loadBooks()
    }

    override fun onBookClick(bookInfo: BookInfo) {
        val intent = Intent(context, BookInfoActivity::class.java)
        intent.putExtra("book_id", bookInfo.id)
        startActivity(intent)
    }

    private fun loadBooks() {
        // The single loading row set here is what showError looks for when it offers a reload.
        dataList.clear()
        dataList.add(EntityLoading())
        adapter.notifyDataSetChanged()
        page = 1
        mIp.getPopularBooks(page, 20)
    }

}
