/*
 * Supplies the three discover pages to a ViewPager. The page count and the tab labels both come
 * from the titles list, and each position is mapped to a newly created fragment.
 */
package com.beltebex.six.view.tab2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.beltebex.six.view.tab2.directory.FragmentDirectory
import com.beltebex.six.view.tab2.latest.FragmentLatestBookList
import com.beltebex.six.view.tab2.popular.FragmentPopularBookList

class AdapterTab2(fragmentManager: FragmentManager, private val titles: ArrayList<String>) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return titles.size
    }

    /**
     * Position 0 gives the popular list and 1 the latest list. Every other position, 2 included,
     * gives the directory, so a longer titles list would repeat the directory page.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> FragmentPopularBookList.newInstance()
            1 -> FragmentLatestBookList.newInstance()
            else -> FragmentDirectory.newInstance()
        }
    }
}
