/*
 * Home tab screen that works with either a phone or a tablet layout and finds out which one it has
 * by looking up view ids. The list begins with one loading placeholder and is replaced by a single
 * banner when home data arrives. ip is only set through setPresenter, so requestServerData and
 * onDestroy depend on that callback having run first. Most other result callbacks are empty.
 */
package com.beltebex.six.view.tab0.kotlin

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseFragment
import com.beltebex.six.entity.article.EntityResponseHomeData
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.CommentListEntity
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.home.EntityHomeBanner

class FragmentTabHome : BaseFragment(), IC.IV {
    companion object {
        fun newInstance(): FragmentTabHome = FragmentTabHome()
    }

    private lateinit var ip: IC.IP
    private lateinit var adapterTabHome: AdapterTabHome
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var isPhone = true
    private val data = ArrayList<Any>()

    override fun getLayout(): Int = R.layout.fragment_home

    override fun initP() {
        // The new instance is not kept here; ip comes only from setPresenter.
        IP(context!!, this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The phone layout is recognised by its swipe view; when that view is missing, isPhone is
        // false.
        isPhone = this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutPhone) != null

        // The placeholder makes the adapter show a loading row until data replaces it.
        data.add(EntityLoading())
        adapterTabHome = AdapterTabHome(data)
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Only the RecyclerView present in the inflated layout gets set up, and both ids share one
        // layout manager and adapter.
        this.view!!.findViewById<RecyclerView?>(R.id.rvHomePhone)?.run {
            layoutManager = linearLayoutManager
            adapter = adapterTabHome
        }

        this.view!!.findViewById<RecyclerView?>(R.id.rvHomeTablet)?.run {
            layoutManager = linearLayoutManager
            adapter = adapterTabHome
        }
    }

    override fun requestServerData() {
        // Asks for 8 articles and 20 comments, per the parameter order in IC.IP.
        ip.requestHomeData(8,20)
    }

    override fun onDestroy() {
        // Releases the presenter before the fragment finishes being destroyed.
        ip.destroy()
        super.onDestroy()
    }

    override fun resultGetHomeData(homeData: EntityResponseHomeData) {
        // Clearing also removes the loading footer, so after this the list holds exactly one
        // banner, built from homeData.activity.
        data.clear()
        data.add(EntityHomeBanner(ArrayList<Any>().apply {
            addAll(homeData.activity)
        }))
        adapterTabHome.notifyDataSetChanged()
    }

    override fun resultPopularCommentsList(commentData: CommentListEntity) {

    }

    override fun setPresenter(presenter: IC.IP) {
        ip = presenter
    }

    override fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity) {

    }

    override fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity) {

    }

    override fun resultOfCategoryLoveBook(resultBooks: BookListEntity) {

    }

    override fun showWait(show: Boolean) {
        // Sets both variants, since only the one that exists in the current layout is found.
        view?.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayoutPhone)?.isRefreshing = show
        view?.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayoutTablet)?.isRefreshing = show
    }

    override fun showError(errorMessage: String) {

    }
}
