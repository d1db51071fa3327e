package com.beltebex.six.view.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltebex.six.R
import com.beltebex.six.entity.common.BookInfo
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The "you may like" books of the readers' end-of-book dialog: cover and name, a tap hands the
 * book to the listener. The list is held by reference, so the reader refills it in place.
 */
class AdpEliteBook(
    private val books: ArrayList<BookInfo>,
    private val onEliteBookClickListener: OnEliteBookClickListener
) : RecyclerView.Adapter<AdpEliteBook.ViewHolderBook>() {

    interface OnEliteBookClickListener {
        fun onEliteBookClick(bookInfo: BookInfo)
    }

    class ViewHolderBook(view: View) : RecyclerView.ViewHolder(view) {
        val cover: SimpleDraweeView = view.findViewById(R.id.elite_book_cover)
        val name: TextView = view.findViewById(R.id.elite_book_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBook {
        return ViewHolderBook(LayoutInflater.from(parent.context).inflate(R.layout.item_elite_book, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolderBook, position: Int) {
        val bookInfo = books[position]
        holder.cover.setImageURI(bookInfo.cover)
        holder.name.text = bookInfo.name
        holder.itemView.setOnClickListener { onEliteBookClickListener.onEliteBookClick(bookInfo) }
    }

    override fun getItemCount(): Int {
        return books.size
    }
}
