/*
 * Shows one page image in a zoomable view and passes taps on it to the hosting activity.
 * onCreateView reads the arguments and starts a Glide load. When the bitmap arrives, a height
 * check puts it in either a scrolling view or a fitted view. The chapter buttons are shown or
 * hidden by the stored flags. Every tap goes through the listener captured in onAttach.
 */
package com.beltebex.six.view.content.zoomable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.beltebex.six.R
import com.beltebex.six.entity.content.PicShowEntity

/**
 * One page image with optional chapter buttons. The page path and both flags are kept in the
 * arguments, so a restored instance has them too. Zoom goes up to 8x.
 */
class FragmentImage() : Fragment() {

    /**
     * The no-argument primary constructor stays available for the framework, so everything needed
     * is packed into arguments, not fields. Only pic_path is taken from the entity.
     */
    constructor(picShowEntity: PicShowEntity, showPre: Boolean, showNext: Boolean) : this() {
        arguments = Bundle().apply {
            putString("pic_path", picShowEntity.pic_path)
            putBoolean("show_pre", showPre)
            putBoolean("show_next", showNext)
        }
    }

    /**
     * Set only in onAttach and only when the host is ActivityRead. Otherwise it stays null and
     * every click handler below does nothing.
     */
    private var onChangeChapterListener: OnChangeChapterListener? = null

    override fun onAttach(context: Context) {
        if (context is ActivityRead) {
            onChangeChapterListener = context
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both image views and the scroll container are inflated here. Which one gets used is
        // decided only after the bitmap arrives.
        val rootView = inflater.inflate(R.layout.activity_read_view_pager, container, false)
        val scroll = rootView.findViewById<NestedScrollView>(R.id.scroll)
        val imageScrollH =
            rootView.findViewById<SubsamplingScaleImageView>(R.id.image_scroll_h)
        val imageH = rootView.findViewById<SubsamplingScaleImageView>(R.id.image_h)
        val ivPreChapter = rootView.findViewById<ImageView>(R.id.ivPreChapter)
        val ivNextChapter = rootView.findViewById<ImageView>(R.id.ivNextChapter)
        val progressBar: ProgressBar = rootView.findViewById(R.id.pre_next_chapter)

        // Both views get the same 8x limit, so zoom behaves alike whichever view the page lands
        // in. A double tap jumps straight to that maximum.
        imageScrollH.maxScale = 8f
        imageH.maxScale = 8f
        imageScrollH.setDoubleTapZoomScale(8f)
        imageH.setDoubleTapZoomScale(8f)

        // A plain tap on either image reaches the host as onViewPager2ImageClick.
        imageScrollH.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onChangeChapterListener?.onViewPager2ImageClick()
            }
        });

        imageH.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onChangeChapterListener?.onViewPager2ImageClick()
            }
        });

        // Glide.with(this) ties the request to this fragment's lifecycle. The bitmap is decoded
        // whole and then handed to the subsampling view as a bitmap source.
        Glide.with(this)
            .asBitmap()
            .load(requireArguments().getString("pic_path"))
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Everything is hidden first so that exactly one image view ends up visible.
                    // The progress bar stays up until this point.
                    scroll.visibility = View.GONE
                    imageScrollH.visibility = View.GONE
                    imageH.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    val bbbBitmapHeight = resource.height
                    // Images taller than the screen go into the scrolling view
                    if (bbbBitmapHeight > resources.displayMetrics.heightPixels) {
                        // Example: a page 4000 pixels high on a screen 2340 pixels high takes this
                        // branch. A page exactly 2340 high goes to the fitted view, since the test
                        // is strictly greater.
                        scroll.visibility = View.VISIBLE
                        imageScrollH.visibility = View.VISIBLE
                        imageScrollH.setImage(ImageSource.bitmap(resource))
                    } else {
                        imageH.visibility = View.VISIBLE
                        imageH.setImage(ImageSource.bitmap(resource))
                    }
                }

                // Left empty, so clearing the load does not reset either image view.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })


        // A missing flag reads as false and hides its button. requireArguments throws if the
        // fragment was built with the bare constructor and given no arguments.
        ivPreChapter.visibility = if (requireArguments().getBoolean("show_pre")) View.VISIBLE else View.GONE
        // The left button maps to onLeftChapterButtonClick and the right one to
        // onRightChapterButtonClick. Which chapter each means is left to the host.
        ivPreChapter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onChangeChapterListener?.onLeftChapterButtonClick()
            }
        });

        ivNextChapter.visibility = if (requireArguments().getBoolean("show_next")) View.VISIBLE else View.GONE
        ivNextChapter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onChangeChapterListener?.onRightChapterButtonClick()
            }
        });

        return rootView
    }

    companion object {
        /**
         * Returns the plain Fragment type, so callers need not refer to this class.
         */
        fun create(picShowEntity: PicShowEntity, showPre: Boolean, showNext: Boolean): Fragment {
            return FragmentImage(picShowEntity, showPre, showNext)
        }
    }
}
