/*
 * Lays out the directory as a vertical list of rows. Each row is a loading placeholder, a reload
 * button or a titled category section holding a three-column grid. The row type comes from the
 * class of the element in categoryDataList. FragmentDirectory owns that same list, fills it with
 * EntityLoading, EntityReload or section wrappers, and calls notifyDataSetChanged. Reload taps and
 * grid item taps both go back through the OnDirectoryClickListener.
 */
package com.beltebex.six.view.tab2.directory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.six.R
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityReload
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperAlphabetic
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperGenre
import com.beltebex.six.view.tab2.directory.entity.EntityWrapperStatus

class AdapterDirectoryList(
    private val categoryDataList: ArrayList<Any>,
    private val genreClickListener: OnDirectoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are view type codes. Any element that is not EntityLoading or EntityReload is treated
     * as data.
     */
    private var typeLoading = 0
    private val typeReload = 1
    private val typeData = 2
    /**
     * There is one nested grid adapter per section kind, created lazily on the first bind of that
     * kind.
     */
    private var adapterStatus: AdapterGenreItem? = null
    private var adapterAlphabetic: AdapterGenreItem? = null
    private var adapterGenre: AdapterGenreItem? = null

    override fun getItemViewType(position: Int): Int {
        val data = categoryDataList[position]
        // For example, a list holding only an EntityLoading yields type 0 for position 0, and
        // ViewLoading inflates view_loading for it.
        return if (data is EntityLoading) typeLoading else if (data is EntityReload) typeReload else typeData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeLoading) {
            ViewLoading(LayoutInflater.from(parent.context).inflate(R.layout.view_loading, parent, false))
        } else if (viewType == typeReload) {
            ViewReload(LayoutInflater.from(parent.context).inflate(R.layout.view_reload, parent, false))
        } else {
            ViewData(LayoutInflater.from(parent.context).inflate(R.layout.activity_genre_list_item, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return categoryDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewReload) {
            // The tap goes to reloadGenre. FragmentDirectory then puts the loading row back and
            // requests the directory again.
            holder.itemView.findViewById<Button>(R.id.placeHolderButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        genreClickListener.reloadGenre()
                    }
                })
        } else if (holder is ViewData) {
            holder.itemView.let {
                // A fresh three-column grid manager is set on every bind, because recycled rows
                // may have been bound to a different section.
                it.findViewById<RecyclerView>(R.id.category_item)
                    .layoutManager = GridLayoutManager(it.context, 3, LinearLayoutManager.VERTICAL, false)
                val data = categoryDataList[position]
                if (data is EntityWrapperStatus) {
                    it.findViewById<TextView>(R.id.category_title).text = data.title
                    // The adapter is built once from a copy of the section's list. Every later
                    // bind of a status section reuses it.
                    if (adapterStatus == null) {
                        adapterStatus = AdapterGenreItem(ArrayList(data.list), genreClickListener)
                    }
                    it.findViewById<RecyclerView>(R.id.category_item).adapter = adapterStatus
                } else if (data is EntityWrapperAlphabetic) {
                    it.findViewById<TextView>(R.id.category_title).text = data.title
                    if (adapterAlphabetic == null) {
                        adapterAlphabetic = AdapterGenreItem(ArrayList(data.list), genreClickListener)
                    }
                    it.findViewById<RecyclerView>(R.id.category_item).adapter = adapterAlphabetic
                } else if (data is EntityWrapperGenre) {
                    it.findViewById<TextView>(R.id.category_title).text = data.title
                    if (adapterGenre == null) {
                        adapterGenre = AdapterGenreItem(ArrayList(data.list), genreClickListener)
                    }
                    it.findViewById<RecyclerView>(R.id.category_item).adapter = adapterGenre
                }
            }
        }
    }

    /**
     * The loading holder needs no binding. Its inflated layout is shown as it is.
     */
    private class ViewLoading(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ViewReload(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ViewData(itemView: View) : RecyclerView.ViewHolder(itemView)
}
