/*
 * Renders a mixed list of books and status placeholders in a RecyclerView. Each element's class
 * picks a view type, and each view type picks the layout to inflate. Only book rows and the reload
 * row are bound to data or clicks, and those clicks go to the listener passed in. The list is held
 * by reference, so whoever supplies it changes it in place and must notify the adapter.
 */
package com.beltebex.six.view.tab2.popular

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.six.R
import com.beltebex.six.entity.common.BookInfo
import com.beltebex.six.entity.common.EntityLoadMore
import com.beltebex.six.entity.common.EntityLoading
import com.beltebex.six.entity.common.EntityReload
import com.facebook.drawee.view.SimpleDraweeView

class AdapterPopularBookList(
    private val dataList: ArrayList<Any>,
    private val onPopularListClickListener: OnPopularListClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinals serve as the integer view-type ids, and they stay consistent because
     * getItemViewType and onCreateViewHolder both use the same ordinals.
     */
    private enum class ViewType {
        ITEM_LOADING, ITEM_LOAD_MORE, ITEM_RELOAD, ITEM_BOOK, ITEM_NO_MORE
    }

    private class ViewLoading(view: View) : RecyclerView.ViewHolder(view)
    private class ViewLoadMore(view: View) : RecyclerView.ViewHolder(view)
    private class ViewReload(view: View) : RecyclerView.ViewHolder(view)
    private class ViewBook(view: View) : RecyclerView.ViewHolder(view)
    private class ViewNoMore(view: View) : RecyclerView.ViewHolder(view)

    interface OnPopularListClickListener {
        fun onReloadClick()
        fun onBookClick(bookInfo: BookInfo)
    }

    /**
     * Maps the element's class to a view type; any other object, such as the EntityNoMore marker
     * the fragment adds, falls through to ITEM_NO_MORE.
     */
    override fun getItemViewType(position: Int): Int {
        val data = dataList[position]
        return when (data) {
            is EntityLoading -> ViewType.ITEM_LOADING.ordinal
            is EntityLoadMore -> ViewType.ITEM_LOAD_MORE.ordinal
            is EntityReload -> ViewType.ITEM_RELOAD.ordinal
            is BookInfo -> ViewType.ITEM_BOOK.ordinal
            else -> ViewType.ITEM_NO_MORE.ordinal
        }
    }

    /**
     * Unknown type ids also fall through to the no-more layout, which mirrors the else branch of
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.ITEM_LOADING.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_loading, parent, false)
                ViewLoading(view)
            }
            ViewType.ITEM_LOAD_MORE.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_load_more, parent, false)
                ViewLoadMore(view)
            }
            ViewType.ITEM_RELOAD.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_reload, parent, false)
                ViewReload(view)
            }
            ViewType.ITEM_BOOK.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.discover_book_list_item, parent, false)
                ViewBook(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_no_more, parent, false)
                ViewNoMore(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Loading, load-more and no-more rows show fixed layouts and need no binding. Listeners are
     * set on every bind, replacing whatever a recycled view held.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewReload -> {
                val r = holder.itemView.findViewById<Button>(R.id.placeHolderButton)
                r.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        onPopularListClickListener.onReloadClick()
                    }
                })
            }
            is ViewBook -> {
                val mView = holder.itemView
                val bookInfo = dataList[position] as BookInfo

                // The book is stored on the row's tag and read back at click time, so a click
                // reports the book last bound to that row.
                mView.findViewById<ConstraintLayout>(R.id.root_view).tag = bookInfo
                mView.findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onPopularListClickListener.onBookClick(view.tag as BookInfo)
                    }
                })

                mView.findViewById<SimpleDraweeView>(R.id.book_cover).setImageURI(bookInfo.cover)
                mView.findViewById<TextView>(R.id.book_name).text = bookInfo.name

                val categoryStr = bookInfo.category_str
                // Only the first comma-separated category is shown: "Fantasy,Romance" gives
                // "Fantasy".
                val categoryFirst = if (categoryStr.isNullOrBlank()) {
                    null
                } else {
                    val categority = categoryStr.split(",")
                    categority.first()
                }
                val accAndCatStr = StringBuilder()
                // With an author the text is "author | category", or just the author when there is
                // no category; without an author only the category is used. For example, author
                // "A" with "Fantasy,Romance" gives "A | Fantasy".
                if (bookInfo.author.isNullOrBlank()) {
                    accAndCatStr.append(categoryFirst)
                } else {
                    accAndCatStr.append(bookInfo.author)
                    if (!categoryFirst.isNullOrBlank()) {
                        accAndCatStr.append(" | ")
                        accAndCatStr.append(categoryFirst)
                    }
                }
                mView.findViewById<TextView>(R.id.author_and_category).text = accAndCatStr

                // Drop the book name (case-insensitive) and the first space from the chapter title
                val sp = bookInfo.last_chapter_title?.replaceFirst(bookInfo.name!!, "", true)
                // For example, name "Tale" and title "TALE Chapter 3" become " Chapter 3" and then
                // "Chapter 3"; a null title stays null.
                mView.findViewById<TextView>(R.id.last_chapter_title).text = if (sp != null) sp.replaceFirst(" ", "") else sp

                // The view count is formatted through the all_views_num string resource.
                mView.findViewById<TextView>(R.id.follow_num).text = mView.findViewById<TextView>(R.id.follow_num).context.getString(R.string.all_views_num, bookInfo.all_views)

                // Icons take priority in the order original, then hot, then new; otherwise the
                // drawable is cleared so a recycled row does not keep the previous book's icon.
                if (bookInfo.isIs_original) {
                    mView.findViewById<ImageView>(R.id.book_status).setImageResource(R.drawable.ic_og)
                } else if (bookInfo.is_hot) {
                    mView.findViewById<ImageView>(R.id.book_status).setImageResource(R.drawable.ic_hot)
                } else if (bookInfo.is_new) {
                    mView.findViewById<ImageView>(R.id.book_status).setImageResource(R.drawable.ic_new)
                } else {
                    mView.findViewById<ImageView>(R.id.book_status).setImageDrawable(null)
                }
            }
        }

    }
}
