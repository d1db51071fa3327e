/*
 * Feeds the vertical reading list. The chapter's pictures sit between a previous-chapter button at
 * the top and a next-chapter button at the end, with an optional blank row after it. update
 * rebuilds the whole list, and getItemViewType maps each entry's class to one of four view types.
 * onCreateViewHolder turns those types into holders and onBindViewHolder fills them. Chapter
 * buttons call back into OnChangeChapterListener, while image rows load pictures with Glide into a
 * SubsamplingScaleImageView.
 */
package com.beltebex.six.view.content.zoomable

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.beltebex.six.R
import com.beltebex.six.entity.content.EntityBlank
import com.beltebex.six.entity.content.EntityNextChapter
import com.beltebex.six.entity.content.EntityPreChapter
import com.beltebex.six.entity.content.PicShowEntity

/** Image Vertical Mode */
class AdapterForRecyclerView(private val onChangeChapterListener: OnChangeChapterListener) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder compares against them,
     * so each must stay distinct.
     */
    private var typeImage = 0
    private val typePreChapter = 1
    private val typeNextChapter = 2
    private val typeBlank = 3
    private val mDataList: ArrayList<Any?> = ArrayList()
    /**
     * Wraps dataList in chapter buttons. For example, three pictures with insertBlank true give
     * six rows: 0 is the previous button, 1 to 3 are the pictures, 4 is the next button and 5 is
     * blank. The whole set is redrawn, so no row animations run.
     */
    fun update(dataList: List<Any?>, insertBlank: Boolean) {
        mDataList.clear()
        mDataList.add(EntityPreChapter())
        mDataList.addAll(dataList)
        mDataList.add(EntityNextChapter())
        if (insertBlank) {
            mDataList.add(EntityBlank())
        }
        notifyDataSetChanged()
    }

    /**
     * Leaves no rows at all, not even the chapter buttons.
     */
    fun clearData() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Anything that is not one of the three known classes, including null entries from dataList,
     * is shown as a blank row.
     */
    override fun getItemViewType(position: Int): Int {
        val `object` = mDataList[position]
        return if (`object` is PicShowEntity) {
            typeImage
        } else if (`object` is EntityPreChapter) {
            typePreChapter
        } else if (`object` is EntityNextChapter) {
            typeNextChapter
        } else {
            typeBlank
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == typeImage) {
            ViewHolderImage(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_read_v, parent, false)
            )
        } else if (viewType == typePreChapter) {
            ViewHolderPreChapter(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_read_pre_next_chapter, parent, false)
            )
        } else if (viewType == typeNextChapter) {
            ViewHolderNextChapter(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_read_pre_next_chapter, parent, false)
            )
        } else {
            ViewHolderBlank(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_blank, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Image rows rely on getItemViewType having matched PicShowEntity at this position, so the
     * cast holds. Blank rows need no binding. Click listeners are set again on each bind,
     * replacing the earlier one.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ViewHolderImage) {
            holder.showImage((mDataList[position] as PicShowEntity).pic_path)
        }
        if (holder is ViewHolderPreChapter) {
            (holder.itemView.findViewById<View>(R.id.pre_next_chapter) as TextView).text =
                holder.itemView.context.getString(R.string.new_content_previous_chapter)
            holder.itemView.findViewById<TextView>(R.id.pre_next_chapter).setOnClickListener { onChangeChapterListener.onLeftChapterButtonClick() }
        }
        if (holder is ViewHolderNextChapter) {
            (holder.itemView.findViewById<View>(R.id.pre_next_chapter) as TextView).text =
                holder.itemView.context.getString(R.string.new_content_next_chapter)
            holder.itemView.findViewById<TextView>(R.id.pre_next_chapter)
                .setOnClickListener { onChangeChapterListener.onRightChapterButtonClick() }
        }
    }

    private class ViewHolderImage(view: View) : ViewHolder(view) {
        private var target: CustomTarget<Bitmap>? = null
        /**
         * Hides and releases the previous picture and shows the progress bar first, so a reused
         * holder does not show an earlier row's image while the new one loads.
         */
        fun showImage(imageUrl: String) {
            itemView.findViewById<SubsamplingScaleImageView>(R.id.imageForRecyclerView).visibility = View.GONE
            itemView.findViewById<SubsamplingScaleImageView>(R.id.imageForRecyclerView)
                .recycle()
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            // Cancels this holder's pending Glide request, so an older load that finishes late
            // cannot overwrite the row after it has been rebound.
            target?.let { Glide.with(itemView).clear(it) }
            target = Glide.with(itemView).asBitmap().load(imageUrl).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    itemView.findViewById<SubsamplingScaleImageView>(R.id.imageForRecyclerView).visibility =
                        View.VISIBLE
                    itemView.findViewById<SubsamplingScaleImageView>(R.id.imageForRecyclerView)
                        .setZoomEnabled(false)
                    // Hands the view a mutable copy, so it owns a bitmap separate from the one
                    // Glide holds for this target, which Glide may reuse once the request is
                    // cleared.
                    itemView.findViewById<SubsamplingScaleImageView>(R.id.imageForRecyclerView)
                        .setImage(ImageSource.bitmap(resource.copy(resource.config, true)))
                }

                // Nothing is released here; the shown picture stays until the next showImage call
                // recycles the view.
                override fun onLoadCleared(placeholder: Drawable?) {
                    //nothing
                }
            })
        }

    }

    /**
     * These holders carry no state; their rows are filled in onBindViewHolder.
     */
    private class ViewHolderPreChapter(view: View) : ViewHolder(view)
    private class ViewHolderNextChapter(view: View) : ViewHolder(view)
    private class ViewHolderBlank(view: View) : ViewHolder(view)
}
