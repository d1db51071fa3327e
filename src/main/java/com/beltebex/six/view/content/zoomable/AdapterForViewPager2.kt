/*
 * Feeds the horizontal page-by-page reader with one fragment per entry: an ad page for each
 * EntityAd and an image page for each PicShowEntity. update and clearData replace the whole list
 * and redraw it.
 */
package com.beltebex.six.view.content.zoomable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.beltebex.six.entity.common.EntityAd
import com.beltebex.six.entity.content.PicShowEntity

/** Image Horizontal Mode */
class AdapterForViewPager2(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    private val mDataList: ArrayList<Any?> = ArrayList()
    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun createFragment(position: Int): Fragment {
        return if (mDataList[position] is EntityAd) {
            FragmentAd.create()
        } else {
            // The flags mark the first and last page. With five entries, position 0 gets true,
            // false and position 4 gets false, true; a single entry gets both true.
            FragmentImage.create(
                mDataList[position] as PicShowEntity,
                position == 0,
                position == mDataList.size - 1
            )
        }
    }

    fun update(dataList: List<Any>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun clearData() {
        mDataList.clear()
        notifyDataSetChanged()
    }
}
