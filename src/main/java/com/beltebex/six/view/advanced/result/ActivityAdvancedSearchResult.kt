/*
 * Shows the paged results of an advanced book search. The filter strings come from the launching
 * bundle and go unchanged to the presenter's getSearch, 20 items per page, and the presenter
 * answers through resultAdvancedSearch, showWait and showError. All list state lives in dataList,
 * which the adapter shares by reference, so changes here are followed by a notify call on that
 * adapter. The last entry of dataList is a status entity that tells whether more pages exist, and
 * page holds the number of the next page to request.
 */
package com.beltebex.six.view.advanced.result

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.six.R
import com.beltebex.six.base.CustomRecyclerItemDecoration
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.initToolbar
import com.beltebex.six.entity.common.BookInfo
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.EntityLoadMore
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityNoData
import com.beltebex.six.entity.common.EntityNoMore
import com.beltebex.six.entity.common.EntityReload
import com.beltebex.six.view.book.BookInfoActivity

class ActivityAdvancedSearchResult: BaseActivity(), SwipeRefreshLayout.OnRefreshListener, AdapterAdvancedSearchResult.OnBookClickListener, IC.IV{

	/**
	 * Assigned only in setPresenter, so setPresenter must have run before any getSearch or destroy
	 * call.
	 */
	private lateinit var mIp: IC.IP
	private lateinit var adapterAdvancedSearchResult: AdapterAdvancedSearchResult
	private lateinit var linearLayoutManager: LinearLayoutManager

	private var name = ""
	private var author = ""
	private var categoryId = ""
	private var outCategoryId = ""
	private var released = ""
	private var rateStar = ""
	private var completed = ""
	/**
	 * Next page to request: requestServerData resets it to 1, and each successful result adds 1.
	 */
	private var page = 1
	private val dataList: ArrayList<Any> = ArrayList()

	override fun getLayout(): Int {
		return R.layout.activity_advanced_search_result
	}

	/**
	 * A missing bundle and a missing key both become an empty string, so getSearch never receives
	 * null filters.
	 */
	override fun getDataFromLastView(bundle: Bundle?) {
		name = bundle?.getString("name") ?: ""
		author = bundle?.getString("author") ?: ""
		categoryId = bundle?.getString("categoryId") ?: ""
		outCategoryId = bundle?.getString("outCategoryId") ?: ""
		released = bundle?.getString("released") ?: ""
		rateStar = bundle?.getString("rateStar") ?: ""
		completed = bundle?.getString("completed") ?: ""
	}

	override fun initP() {
		// The presenter class of this package, not the IC.IP interface
		com.beltebex.six.view.advanced.result.IP(this, this)
	}

	override fun initView(savedInstanceState: Bundle?) {
		this.initToolbar(findViewById(R.id.custom_toolbar), getString(R.string.ad_search_title), true)

		linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		findViewById<RecyclerView>(R.id.search_result_list).layoutManager = linearLayoutManager
		//初始化,显示“正在加载”
		dataList.add(EntityLoading())

		adapterAdvancedSearchResult = AdapterAdvancedSearchResult(dataList, this)
		findViewById<RecyclerView>(R.id.search_result_list).adapter = adapterAdvancedSearchResult

		//添加分割线
		findViewById<RecyclerView>(R.id.search_result_list).addItemDecoration(
				CustomRecyclerItemDecoration(this, resources, R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayout.VERTICAL)
		)

		findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)

		findViewById<RecyclerView>(R.id.search_result_list).addOnScrollListener(object: RecyclerView.OnScrollListener(){
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				//最后可见项是“加载更多”时请求下一页
				if(!findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing && dataList.getOrNull(linearLayoutManager.findLastVisibleItemPosition()) is EntityLoadMore) {
					mIp.getSearch(name, author, categoryId, outCategoryId, released, rateStar, completed, page, 20)
				}
			}
		})
	}

	override fun requestServerData() {
		// Going back to page 1 makes resultAdvancedSearch and showError treat the next answer as a
		// new list, not as an appended page.
		page = 1
		mIp.getSearch(name, author, categoryId, outCategoryId, released, rateStar, completed, page, 20)
	}

	override fun onRefresh() {
		requestServerData()
	}

	override fun onBookClick(bookInfo: BookInfo) {
		val intent = Intent(this, BookInfoActivity::class.java)
		intent.putExtra("book_id", bookInfo.id)
		startActivity(intent)
	}

	override fun onReloadClick() {
		requestServerData()
	}

	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		if(item?.itemId == android.R.id.home){
			finish()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onDestroy() {
		mIp.destroy()
		super.onDestroy()
	}

	override fun resultAdvancedSearch(bookListEntity: BookListEntity) {
		// Page 1 replaces everything, including the loading placeholder or a reload entry. Later
		// pages remove only the trailing status entity before appending.
		if (1 == page) {
			dataList.clear()
		} else {
			dataList.removeAt(dataList.size - 1) //移除最后一个“正在加载”
		}
		dataList.addAll(bookListEntity.list)
		adapterAdvancedSearchResult.notifyDataSetChanged()
		// Only a first page with no books leaves the list empty here, so the no-data entry appears
		// alone.
		if(0 == dataList.size) {
			dataList.add(EntityNoData())
		} else if(bookListEntity.list.size >= 20){
			//添加末尾“正在加载更多”小菊花
			dataList.add(EntityLoadMore())
		} else {
			//添加“没有更多”
			dataList.add(EntityNoMore())
		}
		page ++
	}

	override fun setPresenter(presenter: IC.IP) {
		mIp = presenter
	}

	/**
	 * 显示等待
	 * @param wait 是否等待
	 */
	override fun showWait(wait: Boolean) {
		findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = wait
	}

	/**
	 * 显示错误信息
	 * @param errorMessage 错误信息
	 */
	override fun showError(errorMessage: String) {
		//请求第一页才需要移除所有数据，加载更多则不需要
		if(1 == page) {
			dataList.clear()
			dataList.add(EntityReload())
			adapterAdvancedSearchResult.notifyDataSetChanged()
		} else {
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
		}
	}
}
