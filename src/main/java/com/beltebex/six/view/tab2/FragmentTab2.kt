/*
 * Discovery screen that pairs a search bar with a three-page tabbed pager. Tapping the search bar
 * reaches onClick and opens SearchActivity. initView builds the ordered titles, hands them to
 * AdapterTab2 and then links the TabLayout to the same ViewPager, so the tabs take their labels
 * from the adapter.
 */
package com.beltebex.six.view.tab2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager

import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseFragment
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.view.search.SearchActivity
import com.google.android.material.tabs.TabLayout

class FragmentTab2 : BaseFragment(), View.OnClickListener {

    override fun getLayout(): Int {
        return R.layout.fragment_tab2
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_root_view -> {
                startActivity(Intent(context, SearchActivity::class.java))
            }
        }
    }

    override fun initP() {

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The search bar is passed to setClicker, and onClick below handles its id.
        setClicker(requireView().findViewById<RelativeLayout>(R.id.search_root_view))
        // The order here must match AdapterTab2.getItem: popular, latest, directory.
        val titles = arrayListOf(
            getString(R.string.discover_tab_1),
            getString(R.string.discover_tab_2),
            getString(R.string.discover_tab_3))
        // The pages are nested in this fragment, so they need childFragmentManager rather than the
        // activity's manager.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = AdapterTab2(childFragmentManager, titles)
        // Two pages on each side of the current page means every one of the three pages stays
        // created, whichever tab is showing.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        // setupWithViewPager builds one tab per page and takes its label from getPageTitle.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))

    }

    override fun requestServerData() {

    }

    companion object {
        fun newInstance(): FragmentTab2 {
            return FragmentTab2()
        }
    }
}
