/*
 * Adapter that lists EntityFilterItem entries by their desc text in the platform's simple spinner
 * dropdown layout. Rows are recycled through a ViewYear holder stored in the view's tag, and the
 * item id is the position.
 */
package com.beltebex.six.view.advanced.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.beltebex.six.R
import com.beltebex.six.entity.category.EntityFilterItem

class AdapterYear(private val objects: List<EntityFilterItem>): BaseAdapter() {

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
        var viewYear: ViewYear
        val v: View
        if (view == null) {
            v = LayoutInflater.from(viewGroup.context)
                .inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false)

            viewYear = ViewYear()
            viewYear.textView = v.findViewById(android.R.id.text1)
            // ResourcesCompat resolves the color with a null theme, and the color is applied once
            // at inflation because reused rows keep it.
            viewYear.textView!!.setTextColor(ResourcesCompat.getColor(viewGroup.context.resources, R.color.color_font_title, null))

            v.tag = viewYear
        } else {
            v = view
            viewYear = v.tag as ViewYear
        }

        // Only desc is shown; the entry's other fields are available to callers through getItem.
        viewYear.textView!!.text = objects[i].desc

        return v
    }

    private inner class ViewYear {
        var textView: TextView? = null
    }

}
