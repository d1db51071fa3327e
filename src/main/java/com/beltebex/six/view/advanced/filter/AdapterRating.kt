/*
 * Adapter that shows an array of strings in the platform's simple spinner dropdown layout, using
 * the app's title font color. Rows are recycled through a ViewRating holder kept in the view's
 * tag, and each item's id is its position.
 */
package com.beltebex.six.view.advanced.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.beltebex.six.R

class AdapterRating(private val objects: Array<String>): BaseAdapter() {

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
        var viewRating: ViewRating
        val v: View
        if (view == null) {
            v = LayoutInflater.from(viewGroup.context)
                .inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false)

            viewRating =  ViewRating()
            viewRating.textView = v.findViewById(android.R.id.text1)
            // The color is set only when a row is inflated; recycled rows keep it, so only the
            // text needs updating on each bind.
            viewRating.textView!!.setTextColor(viewGroup.context.resources.getColor(R.color.color_font_title))

            v.tag = viewRating
        } else {
            v = view
            viewRating = v.tag as ViewRating
        }

        // The text is reset on every call because the row may last have shown a different entry.
        viewRating.textView!!.text = objects[i]

        return v
    }

    private inner class ViewRating {
        var textView: TextView? = null
    }

}
