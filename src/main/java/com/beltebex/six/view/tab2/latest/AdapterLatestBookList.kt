/*
 * Turns one shared list of mixed elements into RecyclerView rows, where book records sit alongside
 * loading, load-more, reload and no-more markers. getItemViewType picks a ViewType ordinal from
 * each element's runtime class, onCreateViewHolder inflates the layout for that ordinal, and
 * onBindViewHolder fills in only reload and book rows. The list belongs to the caller and is read
 * live, so the caller must notify the adapter after every change. Clicks go back to the caller
 * through OnLatestListClickListener.
 */
package com.beltebex.six.view.tab2.latest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.beltebex.six.R
import com.beltebex.six.entity.common.BookInfo
import com.beltebex.six.entity.common.EntityLoadMore
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityReload

import kotlinx.android.synthetic.main.discover_book_list_item.view.*

class AdapterLatestBookList(
    private val dataList: ArrayList<Any>,
    private val onLatestListClickListener: OnLatestListClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Any element that is none of the four checked classes becomes a no-more row.
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position]) {
            is EntityLoading -> ViewType.ITEM_LOADING.ordinal
            is EntityLoadMore -> ViewType.ITEM_LOAD_MORE.ordinal
            is EntityReload -> ViewType.ITEM_RELOAD.ordinal
            is BookInfo -> ViewType.ITEM_BOOK.ordinal
            else -> ViewType.ITEM_NO_MORE.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType only ever comes from getItemViewType, so the else branch is the ITEM_NO_MORE
        // case.
        return when (viewType) {
            ViewType.ITEM_LOADING.ordinal -> {
                val loadingView = LayoutInflater.from(parent.context).inflate(R.layout.view_loading, parent, false)
                ViewLoading(loadingView)
            }
            ViewType.ITEM_LOAD_MORE.ordinal -> {
                val loadMoreView = LayoutInflater.from(parent.context).inflate(R.layout.view_load_more, parent, false)
                ViewLoadMore(loadMoreView)
            }
            ViewType.ITEM_RELOAD.ordinal -> {
                val placeHolderView = LayoutInflater.from(parent.context).inflate(R.layout.view_reload, parent, false)
                ViewReload(placeHolderView)
            }
            ViewType.ITEM_BOOK.ordinal -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.discover_book_list_item, parent, false)
                ViewBook(itemView)
            }
            else -> {
                val noMoreView = LayoutInflater.from(parent.context).inflate(R.layout.view_no_more, parent, false)
                ViewNoMore(noMoreView)
            }
        }
    }

    // Markers count as rows too: for example, 20 books plus a trailing load-more marker give 21.
    override fun getItemCount(): Int {
        return dataList.size
    }

    // Loading, load-more and no-more rows have nothing to bind. The position indexes the same list
    // that getItemViewType read, so the BookInfo cast holds as long as the list was not changed
    // without a notify.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewReload -> {
                val button = holder.itemView.findViewById<Button>(R.id.placeHolderButton)
                // Setting the listener on each bind replaces the handler a recycled row had
                // before.
                button.setOnClickListener { onLatestListClickListener.onReloadClick() }
            }
            is ViewBook -> {
                holder.itemView.run {
                    val bookInfo = dataList[position] as BookInfo
                    // The click handler reads the book from the view's tag rather than capturing
                    // the position, so it gets whichever book this row was last bound to.
                    root_view.tag = bookInfo
                    root_view.setOnClickListener { v -> onLatestListClickListener.onBookClick(v.tag as BookInfo) }

                    book_cover.setImageURI(bookInfo.cover)

                    book_name.text = bookInfo.name

                    val categoryStr = bookInfo.category_str
                    // Only the first comma-separated entry is kept: "Fantasy,Adventure" gives
                    // "Fantasy", and a null or blank value gives null.
                    val firstCategory = if (categoryStr.isNullOrBlank()) null else categoryStr.split(",").firstOrNull()
                    val authorAndCategory = StringBuilder()
                    // With both values present the text is "Author | Fantasy". With only an author
                    // it is "Author". With a blank author the category is appended alone.
                    bookInfo.author.also {
                        if (it.isNullOrBlank()) {
                            authorAndCategory.append(firstCategory)
                        } else {
                            authorAndCategory.append(it).also {
                                if (!firstCategory.isNullOrBlank()) {
                                    authorAndCategory.append(" | ").append(firstCategory)
                                }
                            }
                        }
                    }
                    author_and_category.text = authorAndCategory

                    // Strip the book name and the first space from the chapter title
                    last_chapter_title.text = bookInfo.last_chapter_title
                        ?.replaceFirst(bookInfo.name, "", true)
                        ?.replaceFirst(" ","")

                    follow_num.text = bookInfo.modify_time

                    book_status.apply {
                        // The first matching flag wins, in the order original, hot, new. A book
                        // that is both hot and new shows ic_hot. The else branch clears the image
                        // so a recycled row does not keep an old badge.
                        when {
                            bookInfo.isIs_original -> setImageResource(R.drawable.ic_og)
                            bookInfo.is_hot -> setImageResource(R.drawable.ic_hot)
                            bookInfo.is_new -> setImageResource(R.drawable.ic_new)
                            else -> setImageDrawable(null)
                        }
                    }
                }
            }
        }
    }

    // The ordinals of these constants serve as the view-type ids used by getItemViewType and
    // onCreateViewHolder.
    private enum class ViewType {
        ITEM_LOADING,
        ITEM_LOAD_MORE,
        ITEM_RELOAD,
        ITEM_BOOK,
        ITEM_NO_MORE
    }

    // The holders have no fields; binding reaches the child views through itemView.
    private class ViewLoading(view: View) : RecyclerView.ViewHolder(view)

    private class ViewLoadMore(view: View) : RecyclerView.ViewHolder(view)

    private class ViewReload(view: View) : RecyclerView.ViewHolder(view)

    private class ViewBook(view: View) : RecyclerView.ViewHolder(view)

    private class ViewNoMore(view: View) : RecyclerView.ViewHolder(view)

    // onReloadClick fires from the reload row's button, and onBookClick receives the BookInfo
    // stored in the tapped row's tag.
    interface OnLatestListClickListener {
        fun onReloadClick()
        fun onBookClick(bookInfo: BookInfo)
    }
}
