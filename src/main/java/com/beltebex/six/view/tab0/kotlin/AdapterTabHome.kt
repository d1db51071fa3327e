/*
 * Shows a list of mixed objects, where each element's runtime class picks its row type: a loading,
 * reload, load-more or no-more footer, or a banner. The list instance is shared with its owner,
 * which changes it and calls notify. Only banner rows bind data; the footer holders just show
 * fixed layouts.
 */
package com.beltebex.six.view.tab0.kotlin

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.inflate
import com.beltebex.six.entity.common.EntityLoadMore
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityNoMore
import com.beltebex.six.entity.common.EntityReload
import com.beltebex.six.entity.home.EntityHomeBanner
import com.beltebex.six.view.tab0.kotlin.view.holder.ViewHolderBanner

class AdapterTabHome(private val data: ArrayList<Any>):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * These ids only need to be distinct, because getItemViewType and onCreateViewHolder must map
     * the same ids to the same layouts.
     */
    private val footerTypeLoading = 1
    private val footerTypeReLoad = 2
    private val footerTypeLoadMore = 3
    private val footerTypeEnd = 4
    private val typeBanner = 5

    override fun getItemViewType(position: Int): Int {
        // Any class not listed falls back to the reload row, so unknown elements still get a view
        // and do not fail.
        return when(data[position]){
            is EntityLoading -> footerTypeLoading
            is EntityReload -> footerTypeReLoad
            is EntityLoadMore -> footerTypeLoadMore
            is EntityNoMore -> footerTypeEnd
            is EntityHomeBanner -> typeBanner
            else -> footerTypeReLoad
        }
    }

    /////////////////////////////////////              footer view            //////////////////////////
    private class ViewLoading(view: View):RecyclerView.ViewHolder(view)
    private class ViewReload(view: View):RecyclerView.ViewHolder(view)
    private class ViewLoadMore(view: View):RecyclerView.ViewHolder(view)
    private class ViewNoMore(view: View):RecyclerView.ViewHolder(view)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            footerTypeLoading   ->  ViewLoading(parent.inflate(R.layout.view_loading, false))
            footerTypeReLoad    ->  ViewReload(parent.inflate(R.layout.view_reload, false))
            footerTypeLoadMore  ->  ViewLoadMore(parent.inflate(R.layout.view_load_more, false))
            footerTypeEnd       ->  ViewNoMore(parent.inflate(R.layout.view_no_more, false))
            // The banner holder also gets this adapter.
            typeBanner          ->  ViewHolderBanner(parent.inflate(R.layout.item_home_banner, false),this)
            else                ->  ViewReload(parent.inflate(R.layout.view_reload, false))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holders that are not banners have no data to show, so binding does nothing for them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ViewReload -> {} // do nothing
            is ViewHolderBanner -> holder.bind(data[position])
        }

    }
}
