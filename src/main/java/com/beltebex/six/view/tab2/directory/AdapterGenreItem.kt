/*
 * Fills one grid cell per item of a directory section. An item may be an EntityStatus, a plain
 * String or an EntityGenre. Each kind is turned into an EventGenreClick holding a key, a label and
 * a type string, and is stored in the cell's tag. FragmentDirectory.genreClick later switches on
 * that type string.
 */
package com.beltebex.six.view.tab2.directory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beltebex.six.R
import com.beltebex.six.view.tab2.directory.entity.EntityGenre
import com.beltebex.six.view.tab2.directory.entity.EntityStatus
import com.beltebex.six.view.tab2.directory.entity.EventGenreClick

class AdapterGenreItem(
    private val genreItemList: ArrayList<Any>,
    private val genreClickListener: OnDirectoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GenreItem(LayoutInflater.from(parent.context).inflate(R.layout.activity_genre_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GenreItem) {
            holder.itemView.let {
                val itemData = genreItemList[position]
                if (itemData is EntityStatus) {
                    it.findViewById<TextView>(R.id.genre).text = itemData.desc
                    // For a status item the key is itemData.key and the label is desc, tagged
                    // "status".
                    it.findViewById<TextView>(R.id.genre).tag = EventGenreClick(itemData.key, itemData.desc, "status")
                } else if (itemData is String) {
                    it.findViewById<TextView>(R.id.genre).text = itemData
                    // An alphabetic entry is a bare string, so the same text serves as both key
                    // and value.
                    it.findViewById<TextView>(R.id.genre).tag = EventGenreClick(itemData, itemData, "alphabetic")
                } else if (itemData is EntityGenre) {
                    it.findViewById<TextView>(R.id.genre).text = itemData.name
                    // For a genre item the id is the key and the name is the value.
                    // FragmentDirectory sends both on as extras.
                    it.findViewById<TextView>(R.id.genre).tag =
                        EventGenreClick(itemData.id, itemData.name, "genre")
                }
                // The click event travels in the view's tag
                it.findViewById<TextView>(R.id.genre).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The tag is read when the click happens, so a recycled cell reports the
                        // item it was most recently bound to.
                        genreClickListener.genreClick(v.tag as EventGenreClick)
                    }
                })
            }
        }
    }

    override fun getItemCount(): Int {
        return genreItemList.size
    }

    private class GenreItem(view: View) : RecyclerView.ViewHolder(view)
}
