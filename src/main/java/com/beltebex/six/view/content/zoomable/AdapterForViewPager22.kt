/*
 * Feeds a paged RecyclerView with a mixed list in which EntityAd items become banner ad pages and
 * every other item is cast to PicShowEntity and shown as a zoomable image. update and clearData
 * replace the whole list and rebind everything. getItemViewType picks the holder kind for each
 * position, and onBindViewHolder routes the page to showAd or showImage. Image pages load a bitmap
 * through Glide, then pick a scrollable view or a plain view by comparing the bitmap's height with
 * the screen's. Clicks on images, chapter arrows and the VIP image all go to the shared
 * OnChangeChapterListener.
 */
package com.beltebex.six.view.content.zoomable

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.beltebex.six.R
import com.beltebex.six.entity.common.EntityAd
import com.beltebex.six.entity.content.PicShowEntity
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

class AdapterForViewPager22(private val onChangeChapterListener: OnChangeChapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view type ids returned by getItemViewType and compared in onCreateViewHolder;
     * they must stay distinct or ad pages would inflate the image layout.
     */
    private var typeImage = 0
    private val typeAd = 1

    /**
     * This list may hold only EntityAd and PicShowEntity items, because any other type fails the
     * cast in onBindViewHolder.
     */
    private val mDataList = ArrayList<Any>()

    /**
     * The items are copied in, so later edits to the caller's list do not reach the adapter until
     * update is called again.
     */
    fun update(dataList: List<Any>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun clearData() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is EntityAd) {
            typeAd
        } else {
            typeImage
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeAd) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_read_view_pager_ad, parent, false)
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_read_view_pager, parent, false)
            ImageViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The chapter arrows depend on position. In a three-item list, position 0 shows only the
     * previous arrow, position 2 only the next arrow, and position 1 neither; a one-item list
     * shows both.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdViewHolder) {
            holder.showAd()
        }
        if (holder is ImageViewHolder) {
            val item = mDataList[position]
            holder.showImage(item as PicShowEntity, position == 0, position == mDataList.size - 1)
        }
    }

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This runs on every bind, so the listeners are set again and a new banner request is made
         * each time the page is bound.
         */
        fun showAd() {
            itemView.findViewById<ImageView>(R.id.iv_buy_vip_view_pager).setOnClickListener {
                onChangeChapterListener.onViewPagerBuyVipClick()
            }
            itemView.findViewById<MoPubView>(R.id.view_pager_banner).apply {
                adUnitId = "YOUR_MOPUB_AD_UNIT_ID"
                bannerAdListener = object : MoPubView.BannerAdListener {
                    // Once a banner loads, the buy-VIP image is hidden; if loading fails, the
                    // image stays visible.
                    override fun onBannerLoaded(banner: MoPubView?) {
                        itemView.findViewById<ImageView>(R.id.iv_buy_vip_view_pager).visibility =
                            View.GONE
                    }

                    override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {

                    }

                    override fun onBannerClicked(banner: MoPubView?) {

                    }

                    override fun onBannerExpanded(banner: MoPubView?) {

                    }

                    override fun onBannerCollapsed(banner: MoPubView?) {

                    }
                }
                loadAd(MoPubView.MoPubAdSize.HEIGHT_280)
            }
        }
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This field keeps the pending Glide request so that a rebind cancels the old load first;
         * otherwise a late bitmap from a previous item could land on the recycled page.
         */
        private var target: CustomTarget<Bitmap>? = null

        fun showImage(picShowEntity: PicShowEntity, showPre: Boolean, showNext: Boolean) {

            val scrollView = itemView.findViewById<NestedScrollView>(R.id.scrollView)
            val imageScrollH = itemView.findViewById<SubsamplingScaleImageView>(R.id.image_scroll_h)
            val imageH = itemView.findViewById<SubsamplingScaleImageView>(R.id.image_h)
            val ivPre = itemView.findViewById<ImageView>(R.id.ivPreChapter)
            val ivNext = itemView.findViewById<ImageView>(R.id.ivNextChapter)
            val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)

            imageScrollH.maxScale = 8.0f
            imageH.maxScale = 8.0f
            imageScrollH.setDoubleTapZoomScale(8.0f)
            imageH.setDoubleTapZoomScale(8.0f)

            imageScrollH.setOnClickListener {
                onChangeChapterListener.onViewPager2ImageClick()
            }
            imageH.setOnClickListener {
                onChangeChapterListener.onViewPager2ImageClick()
            }

            // Everything is hidden and the spinner shown until the new bitmap arrives, so a
            // recycled holder does not flash the previous image.
            scrollView.visibility = View.GONE
            imageScrollH.visibility = View.GONE
            imageH.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            imageScrollH.recycle()
            imageH.recycle()
            target?.let { Glide.with(itemView).clear(it) }
            target = Glide.with(itemView)
                .asBitmap()
                .load(picShowEntity.pic_path)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The comparison uses raw bitmap pixels against display pixels: on a
                        // 1920-pixel-high screen, a 3000-pixel bitmap goes to imageScrollH inside
                        // scrollView, while a 1200-pixel bitmap goes to imageH.
                        progressBar.visibility = View.GONE
                        // Images taller than the screen are shown inside the scroll view
                        if (resource.height > itemView.context.resources.displayMetrics.heightPixels) {
                            scrollView.visibility = View.VISIBLE
                            imageScrollH.visibility = View.VISIBLE
                            // The view gets a mutable copy of the bitmap, so it keeps its own
                            // image apart from the one Glide manages for this target.
                            imageScrollH.setImage(ImageSource.bitmap(resource.copy(resource.config, true)))
                        } else {
                            imageH.visibility = View.VISIBLE
                            imageH.setImage(ImageSource.bitmap(resource.copy(resource.config, true)))
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
            ivPre.visibility = if (showPre) View.VISIBLE else View.GONE
            ivPre.setOnClickListener {
                onChangeChapterListener.onLeftChapterButtonClick()
            }
            ivNext.visibility = if (showNext) View.VISIBLE else View.GONE
            ivNext.setOnClickListener {
                onChangeChapterListener.onRightChapterButtonClick()
            }
        }
    }


}
