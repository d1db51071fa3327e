/*
 * Draws the activity's shared dataList as a mixed list, where each item's class picks a view type.
 * Book entries get a row bound with cover, name, time and last chapter, and the status entities
 * get fixed layouts. The adapter never changes the list. Clicks on a book row or the reload button
 * go back to the activity through OnBookClickListener.
 */
package com.beltebex.six.view.advanced.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.six.R
import com.beltebex.six.entity.common.BookInfo
import com.beltebex.six.entity.common.EntityLoadMore
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityNoData
import com.beltebex.six.entity.common.EntityNoMore
import com.facebook.drawee.view.SimpleDraweeView

class AdapterAdvancedSearchResult(
	private val dataList: ArrayList<Any>,
	private val onBookClickListener: OnBookClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * These codes must match the branches in onCreateViewHolder. Any other class, such as
	 * EntityReload, falls to 5 and gets the reload layout.
	 */
	override fun getItemViewType(position: Int): Int {
		return when{
			dataList[position] is BookInfo -> 0
			dataList[position] is EntityLoading -> 1
			dataList[position] is EntityLoadMore -> 2
			dataList[position] is EntityNoMore -> 3
			dataList[position] is EntityNoData -> 4
			else -> 5
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

		// Inflating with the parent and attachToRoot false keeps the row's layout params without
		// adding it to the RecyclerView early.
		fun buildView(layoutId: Int): View {
			return LayoutInflater.from(parent.context).inflate(layoutId, parent,false)
		}

		return when(viewType) {
			0 -> ViewData(buildView(R.layout.book_list_item))
			1 -> ViewLoading(buildView(R.layout.view_loading))
			2 -> ViewLoadMore(buildView(R.layout.view_load_more))
			3 -> ViewNoMore(buildView(R.layout.view_no_more))
			4 -> ViewNoData(buildView(R.layout.view_no_data))
			else -> ViewReload(buildView(R.layout.view_reload))
		}
	}

	override fun getItemCount(): Int {
		return dataList.size
	}

	/**
	 * Holders are told apart only by class. Loading, load-more, no-more and no-data rows need no
	 * binding.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

		if(holder is AdapterAdvancedSearchResult.ViewReload) {
			holder.itemView.findViewById<Button>(R.id.placeHolderButton).setOnClickListener {
				onBookClickListener.onReloadClick()
			}
		}

		if(holder is AdapterAdvancedSearchResult.ViewData) {
			val currentItem = dataList[position] as BookInfo
			val itemView = holder.itemView
			//BookCover
			itemView.findViewById<SimpleDraweeView>(R.id.book_cover).setImageURI(currentItem.cover)
			//BookName
			itemView.findViewById<TextView>(R.id.book_name).text = currentItem.name
			//BookLastRefreshTime
			itemView.findViewById<TextView>(R.id.last_refresh_time).text = currentItem.modify_time
			//BookLastChapter
			itemView.findViewById<TextView>(R.id.last_chapter_title).text = currentItem.last_chapter_title
			//绑定Tag
			itemView.findViewById<ConstraintLayout>(R.id.book_item_root).tag = currentItem
			//绑定点击事件
			itemView.findViewById<ConstraintLayout>(R.id.book_item_root).setOnClickListener{
				onBookClickListener.onBookClick(it.tag as BookInfo)
			}
		}
	}

	/**
	 * These holders add nothing beyond the view; they serve only as class markers for
	 * onBindViewHolder.
	 */
	private class ViewData(view: View) : RecyclerView.ViewHolder(view)

	private class ViewNoData(view: View) : RecyclerView.ViewHolder(view)

	private class ViewNoMore(view: View) : RecyclerView.ViewHolder(view)

	private class ViewLoadMore(view: View) : RecyclerView.ViewHolder(view)

	private class ViewReload(view: View) : RecyclerView.ViewHolder(view)

	private class ViewLoading(itemView: View) : RecyclerView.ViewHolder(itemView)

	/**
	 * Implemented by the activity, where a book click opens the book's detail screen and a reload
	 * click restarts the search at page 1.
	 */
	interface OnBookClickListener{
		fun onBookClick(bookInfo: BookInfo)
		fun onReloadClick()
	}
}
