/*
 * Adapter for a list of BookDirectoryEntity items, showing each item's name and an icon for its
 * selection state. It uses the view-holder pattern: a ViewGenre holding the two child views is
 * stored as the row's tag when the row is inflated and read back when the row is reused. The item
 * id is simply the position.
 */
package com.beltebex.six.view.advanced.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.beltebex.six.R
import com.beltebex.six.entity.directory.BookDirectoryEntity

class AdapterGenre(private val objects: List<BookDirectoryEntity>): BaseAdapter() {

    override fun getCount(): Int {
        return objects.size
    }

    override fun getItem(i: Int): Any {
        return objects[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var viewGenre: ViewGenre
        val v: View
        if (view == null) {
            v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.pop_ad_search_genre_item, viewGroup, false)

            viewGenre =  ViewGenre()
            viewGenre.genre = v.findViewById(R.id.genre)
            viewGenre.status = v.findViewById(R.id.status)

            // The tag is how a recycled row gets its holder back, avoiding repeated findViewById
            // calls.
            v.tag = viewGenre
        } else {
            v = view
            viewGenre = v.tag as ViewGenre
        }

        // Name and icon are set on every bind, because a reused row still shows the last item
        // bound to it.
        viewGenre.genre!!.text = objects[i].name

        // 0: unselected, 1: selected, 2: removed
        when (objects[i].selectStatus) {
            // A null bitmap clears the icon, so an unselected item does not keep a recycled row's
            // old mark.
            0 -> viewGenre.status!!.setImageBitmap(null)
            1 -> viewGenre.status!!.setImageResource(R.drawable.ic_selected)
            2 -> viewGenre.status!!.setImageResource(R.drawable.ic_remove)
        }

        return v
    }

    private inner class ViewGenre {
        var genre: TextView? = null
        var status: ImageView? = null
    }

}
