/*
 * Wraps three ad SDKs (Unity Ads, MoPub and the Bravotra SDK) behind one singleton that loads,
 * queues and shows banners, interstitials and rewarded videos. initAdPlatform must run first: it
 * stores the activity that every loader and show call uses, registers this object as listener and
 * starts the SDKs. Loaded banners arrive through each SDK's onBannerLoaded callback and are queued
 * in mBannerViewCache; callers take them with getBannerView, attach them with showBannerView and
 * release them with destroyBanner. Interstitial and rewarded checks try the sources in a fixed
 * order and start new loads when none is ready, and rewarded outcomes reach the caller through the
 * listener passed to showRewardedVideo. destroyAdUtil releases queued banners and drops the
 * activity.
 */
package com.beltebex.six.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast
import com.bravotra.android.BravotraSDK
import com.bravotra.android.BravotraSDK.MFXBanner
import com.bravotra.android.BravotraSDK.MFXBannerListener
import com.bravotra.android.BravotraSDK.MFXInterstitial
import com.bravotra.android.BravotraSDK.MFXInterstitialListener
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import com.mopub.mobileads.MoPubView
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.unity3d.services.banners.UnityBanners
import java.lang.ref.WeakReference

/**
 * 广告工具类
 */
object AdUtil : IUnityAdsListener, BannerView.IListener, SdkInitializationListener,
    MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener, MoPubRewardedVideoListener,
    MFXBannerListener, MFXInterstitialListener {

    /**
     * Held from initAdPlatform until destroyAdUtil; every banner, interstitial and show call
     * passes it, so calls made after destroyAdUtil pass null.
     */
    private var mActivity: Activity? = null

    /**
     * Set when loadMoPubInterstitial creates an instance and again by onInterstitialLoaded;
     * cleared on failure or dismissal so that a later load can create a new one.
     */
    private var mMoPubInterstitial: MoPubInterstitial? = null
    /**
     * Non-null means a Bravotra interstitial finished loading, and the check and show methods
     * treat it as ready.
     */
    private var mMfxInterstitial: MFXInterstitial? = null

    /**
     * Replaced on every showRewardedVideo call, so Unity and MoPub finish callbacks report to
     * whichever listener was set last.
     */
    private var mOnRewardedVideoCloseListener: OnRewardedVideoCloseListener? = null

    /**
     * Only the constant names are used, as the string tag stored in BannerItem.adPlatform.
     */
    private enum class AdPlatform {
        Unity,
        MoPub,
        BravoTra
    }

    /**
     * First-in, first-out queue of loaded banners from all sources: the load callbacks append and
     * getBannerView removes from the front. Entries hold weak references, so a queued view may be
     * gone by the time it is taken.
     */
    private var mBannerViewCache = ArrayList<BannerItem>()

    /**
     * 初始化广告平台
     */
    fun initAdPlatform(activity: Activity) {
        // Stored before the loads below because the Bravotra loaders pass it to the SDK.
        mActivity = activity
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", false)
        UnityAds.addListener(this)
        MoPub.initializeSdk(activity, SdkConfiguration.Builder("YOUR_MOPUB_BANNER_AD_UNIT_ID").build(), this)
        BravotraSDK.init(activity)
        // BravoTra loads run right after BravotraSDK.init. Each loader checks readiness first, so if
        // the SDK is not yet ready nothing is requested here. MoPub loads wait for
        // onInitializationFinished instead.
        loadBravoTraBanner()
        loadBravoTraInterstitial()
        loadBravoTraRewardedVideo()
    }

    /**
     * 加载横幅广告
     */
    private fun loadBanner() {
        // Each loader returns without a request if its SDK is not ready; a loaded banner is queued
        // later by the matching onBannerLoaded callback, not returned here.
        loadUnityBanner()
        loadBravoTraBanner()
    }


    /**
     * [Unity]加载横幅广告
     */
    private fun loadUnityBanner() {
        if (UnityAds.isInitialized()) {
            // The view is not kept here; it reaches mBannerViewCache only through onBannerLoaded.
            val bannerView = BannerView(this.mActivity, "Banner", UnityBannerSize.getDynamicSize(this.mActivity))
            bannerView.listener = this
            bannerView.load()
        }
    }

    /**
     * [MoPub]加载横幅广告
     */
    private fun loadMoPubBanner() {
        if (MoPub.isSdkInitialized()) {
            val bannerView = MoPubView(this.mActivity)
            bannerView.adUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID"
            bannerView.bannerAdListener = this
            bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50)
        }
    }

    /**
     * [BravoTra]加载横幅广告
     */
    private fun loadBravoTraBanner() {
        // Gated on isReady, while the Bravotra interstitial loader checks isInitialized instead.
        if (BravotraSDK.isReady()) {
            // Requests a 320 by 50 banner, with this object receiving its load callbacks.
            val bannerView = BravotraSDK.createBanner(
                this.mActivity,
                320,
                50,
                "YOUR_BRAVOTRA_BANNER_INVENTORY_HASH",
                this
            )
            BravotraSDK.loadBanner(bannerView)
        }
    }

    /**
     * 判断有没有横幅广告
     */
    fun isBannerExist(): Boolean {
        // True while at least one entry is queued, even if that entry's weak reference has since
        // been cleared.
        return mBannerViewCache.isNotEmpty()
    }

    /**
     * 获取横幅广告
     */
    fun getBannerView(): BannerItem? {
        // Removes the oldest entry so each banner is handed out once; the caller should pass it to
        // destroyBanner when done. Returns null on an empty queue.
        return if (mBannerViewCache.isNotEmpty()) mBannerViewCache.removeAt(0) else null
    }

    /**
     * 显示横幅广告
     */
    fun showBannerView(bannerItem: BannerItem?, bannerContainer: ViewGroup) {
        try {
            // The tag picks the branch and the is-check both unwraps the weak reference and
            // confirms the view type, so a null item, a cleared reference or a mismatched type
            // leaves the container unchanged.
            when {
                bannerItem?.adPlatform == AdPlatform.Unity.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is BannerView) {
                        // Clearing the container first keeps only one banner in it at a time.
                        bannerContainer.removeAllViews()
                        bannerContainer.addView(bannerView)
                    }
                }
                bannerItem?.adPlatform == AdPlatform.BravoTra.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is MFXBanner) {
                        bannerContainer.removeAllViews()
                        // Bravotra attaches its view through the SDK call rather than addView.
                        BravotraSDK.addBannerViewTo(bannerView, bannerContainer)
                    }
                }
                bannerItem?.adPlatform == AdPlatform.MoPub.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is MoPubView) {
                        bannerContainer.removeAllViews()
                        bannerContainer.addView(bannerView)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while attaching is shown to the user as a long toast with its message.
            Toast.makeText(this.mActivity, e.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 销毁
     */
    fun destroyBanner(bannerItem: BannerItem?) {
        // Exceptions from the release and from the reload below are both swallowed.
        try {
            when {
                bannerItem?.adPlatform == AdPlatform.Unity.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is BannerView) {
                        bannerView.destroy()
                    }
                }
                bannerItem?.adPlatform == AdPlatform.BravoTra.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is MFXBanner) {
                        BravotraSDK.releaseBanner(bannerView)
                    }
                }
                bannerItem?.adPlatform == AdPlatform.MoPub.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is MoPubView) {
                        bannerView.destroy()
                    }
                }
            }

            // Refills only once the queue is empty. loadBanner requests Unity and BravoTra banners
            // only.
            if (!isBannerExist()) {
                this.loadBanner()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 加载插屏广告
     */
    private fun loadInterstitial() {
        // Each step checks its own SDK; the MoPub step also does nothing while an instance is
        // already stored.
        loadUnityInterstitial()
        loadBravoTraInterstitial()
        loadMoPubInterstitial()
    }

    /**
     * [Unity]加载插屏广告
     */
    private fun loadUnityInterstitial() {
        if (UnityAds.isInitialized()) {
            // The placement id "video" is the same one the ready check, showInterstitial and
            // onUnityAdsFinish use.
            UnityAds.load("video")
        }
    }

    /**
     * [BravoTra]加载插屏广告
     */
    private fun loadBravoTraInterstitial() {
        if (BravotraSDK.isInitialized()) {
            // The created instance is not stored here; it becomes mMfxInterstitial only when
            // onInterstitialLoaded fires.
            val interstitial = BravotraSDK.createInterstitial(this.mActivity, "YOUR_BRAVOTRA_INTERSTITIAL_INVENTORY_HASH", this)
            BravotraSDK.loadInterstitial(interstitial)
        }
    }

    /**
     * [MoPub]加载插屏广告
     */
    private fun loadMoPubInterstitial() {
        if (MoPub.isSdkInitialized() && this.mActivity != null && this.mMoPubInterstitial == null) {
            // A new instance is created only when none is stored. Its isReady flag gates showing it.
            this.mMoPubInterstitial = MoPubInterstitial(this.mActivity!!, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID")
            this.mMoPubInterstitial?.interstitialAdListener = this
            this.mMoPubInterstitial?.load()
        }
    }

    /**
     * 判断插屏广告是否加载完成
     */
    fun isInterstitialLoaded(): Boolean {
        // Checked in the same order showInterstitial uses (Unity, BravoTra, MoPub), so the source
        // reported as loaded is the one shown. When none is ready, this starts Unity, BravoTra and
        // MoPub loads and returns false; callers must ask again later.
        return when {
            // Example: with Unity not ready, mMfxInterstitial set and a ready MoPub instance, this
            // returns true, showInterstitial then shows the Bravotra ad, and the MoPub instance
            // stays stored.
            UnityAds.isReady("video") -> true
            // The BravoTra interstitial counts as loaded whenever the field is set. It is set on
            // load, and cleared on load failure or close.
            this.mMfxInterstitial != null -> true
            // A stored MoPub instance that is still loading falls through to loadInterstitial,
            // whose MoPub step then skips because the field is non-null.
            this.mMoPubInterstitial != null && this.mMoPubInterstitial!!.isReady -> true
            else -> {
                this.loadInterstitial()
                return false
            }
        }
    }

    /**
     * 显示插屏广告视频
     */
    fun showInterstitial() {
        when {
            // Shows at most one ad; when none is ready nothing happens and, unlike
            // isInterstitialLoaded, no load starts.
            UnityAds.isReady("video") -> UnityAds.show(this.mActivity, "video")
            // mMfxInterstitial stays set after showing until onInterstitialClosed clears it.
            this.mMfxInterstitial != null -> BravotraSDK.showInterstitial(mMfxInterstitial)
            this.mMoPubInterstitial != null && this.mMoPubInterstitial!!.isReady -> this.mMoPubInterstitial?.show()
        }
    }

    /**
     * [BravoTra]销毁插屏广告
     */
    private fun destroyBravoTraInterstitial(mfxInterstitial: MFXInterstitial?) {
        // Clears the stored reference first, then releases the instance the callback passed in.
        if (this.mMfxInterstitial != null) {
            this.mMfxInterstitial = null
        }
        BravotraSDK.releaseInterstitial(mfxInterstitial)
    }

    /**
     * [MoPub]销毁插屏广告
     */
    private fun destroyMoPubInterstitial(interstitial: MoPubInterstitial?) {
        // Does nothing for null; callers clear mMoPubInterstitial beforehand when it refers to
        // this instance.
        interstitial?.destroy()
    }

    /**
     * 加载激励插屏广告
     */
    private fun loadRewardedVideo() {
        loadUnityRewardedVideo()
        loadBravoTraRewardedVideo()
        loadMoPubRewardedVideo()
    }

    /**
     * [Unity]加载激励插屏广告
     */
    private fun loadUnityRewardedVideo() {
        if (UnityAds.isInitialized()) {
            UnityAds.load("rewardedVideo")
        }
    }

    /**
     * [MoPub]加载激励插屏广告
     */
    private fun loadMoPubRewardedVideo() {
        if (MoPub.isSdkInitialized()) {
            // Registers this object as the rewarded listener again before each load.
            MoPubRewardedVideos.setRewardedVideoListener(this)
            MoPubRewardedVideos.loadRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")
        }
    }

    private fun loadBravoTraRewardedVideo() {
    }

    /**
     * 判断激励插屏广告是否加载完成
     */
    fun isRewardedVideoLoaded(): Boolean {
        // Checks Unity then MoPub, the order showRewardedVideo uses; when neither has a video it
        // starts loads and returns false.
        return when {
            UnityAds.isReady("rewardedVideo") -> true
            MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID") -> true
            else -> {
                this.loadRewardedVideo()
                false
            }
        }
    }

    /**
     * 展示激励插屏广告视频
     */
    fun showRewardedVideo(onRewardedVideoCloseListener: OnRewardedVideoCloseListener) {
        // Stored before the ready checks, so it is kept even when no video is shown.
        this.mOnRewardedVideoCloseListener = onRewardedVideoCloseListener
        if (UnityAds.isReady("rewardedVideo")) {
            UnityAds.show(this.mActivity, "rewardedVideo")
        } else if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
            MoPubRewardedVideos.showRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")
        }
    }

    fun destroyRewardedVideo() {
    }

    /**
     * 销毁AdUtil
     */
    fun destroyAdUtil() {
        // Unity entries are released through UnityBanners.destroy(), called once per Unity entry
        // rather than per view. BravoTra and MoPub entries release their own view if it is still
        // reachable.
        for (bannerItem in mBannerViewCache) {
            when {
                bannerItem.adPlatform == AdPlatform.Unity.name -> {
                    UnityBanners.destroy()
                }
                bannerItem.adPlatform == AdPlatform.BravoTra.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is MFXBanner) {
                        BravotraSDK.releaseBanner(bannerView)
                    }
                }
                bannerItem.adPlatform == AdPlatform.MoPub.name -> {
                    val bannerView = bannerItem.bannerView.get()
                    if (bannerView is MoPubView) {
                        bannerView.destroy()
                    }
                }
            }
        }

        // Empties the queue even for entries whose weak references were already cleared and so
        // were not released above.
        mBannerViewCache.clear()
        // Loaders and shows after this pass a null activity until initAdPlatform runs again.
        mActivity = null
    }

    /**
     * Implemented by callers of showRewardedVideo. For Unity, a completed video calls onRewarded
     * and then onRewardedClosed; for MoPub the two come from separate callbacks.
     */
    interface OnRewardedVideoCloseListener {
        fun onRewardedClosed()
        fun onRewarded()
    }

    /**
     * [Unity]横幅广告加载完成
     */
    override fun onBannerLoaded(p0: BannerView?) {
        // Only non-null views are queued, wrapped weakly and tagged with the Unity name.
        if (p0 != null) {
            this.mBannerViewCache.add(BannerItem(AdPlatform.Unity.name, WeakReference(p0)))
        }
    }

    override fun onBannerClick(p0: BannerView?) {
    }

    override fun onBannerFailedToLoad(p0: BannerView?, p1: BannerErrorInfo?) {
    }

    override fun onBannerLeftApplication(p0: BannerView?) {
    }

    /**
     * 插屏完成
     */
    override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?) {
        // Only the rewarded placement reaches the listener; finish states for "video" are matched
        // but ignored.
        when (placementId) {
            "video" -> {
                when (finishState?.name) {
                    UnityAds.FinishState.COMPLETED.name -> {
                    }
                    UnityAds.FinishState.SKIPPED.name -> {
                    }
                }
            }
            "rewardedVideo" -> {
                when (finishState?.name) {
                    // COMPLETED calls onRewarded then onRewardedClosed, SKIPPED calls only
                    // onRewardedClosed, and any other state or a null state calls neither.
                    UnityAds.FinishState.COMPLETED.name -> {
                        this.mOnRewardedVideoCloseListener?.onRewarded()
                        this.mOnRewardedVideoCloseListener?.onRewardedClosed()
                    }
                    UnityAds.FinishState.SKIPPED.name -> {
                        this.mOnRewardedVideoCloseListener?.onRewardedClosed()
                    }
                }
            }
        }
    }

    override fun onUnityAdsError(p0: UnityAds.UnityAdsError?, p1: String?) {
    }

    override fun onUnityAdsStart(p0: String?) {
    }

    override fun onUnityAdsReady(p0: String?) {
    }

    /**
     * 广告平台初始化完成
     */
    override fun onInitializationFinished() {
        // Runs once MoPub reports ready; no MoPub banner is requested here.
        this.loadMoPubInterstitial()
        this.loadMoPubRewardedVideo()
    }

    /**
     * 横幅广告加载完成
     */
    override fun onBannerLoaded(p0: MoPubView) {
        // The view parameter is non-null here, so it is queued without a check.
        this.mBannerViewCache.add(BannerItem(AdPlatform.MoPub.name, WeakReference(p0)))
    }

    override fun onBannerFailed(p0: MoPubView?, p1: MoPubErrorCode?) {
    }

    override fun onBannerClicked(p0: MoPubView?) {
    }

    override fun onBannerExpanded(p0: MoPubView?) {
    }

    override fun onBannerCollapsed(p0: MoPubView?) {
    }

    /**
     * MoPub插屏广告加载完成
     */
    override fun onInterstitialLoaded(p0: MoPubInterstitial?) {
        // Stores the loaded instance, which makes it eligible for the isReady check in
        // isInterstitialLoaded.
        this.mMoPubInterstitial = p0
    }

    override fun onInterstitialFailed(p0: MoPubInterstitial?, p1: MoPubErrorCode?) {
        // The identity check clears the field only when the failing instance is the stored one;
        // the instance is destroyed either way.
        if (this.mMoPubInterstitial === p0) this.mMoPubInterstitial = null
        destroyMoPubInterstitial(p0)
    }

    /**
     * MoPub插屏广告关闭
     */
    override fun onInterstitialDismissed(p0: MoPubInterstitial?) {
        // Destroys the dismissed instance and clears the stored field so the next load creates a
        // new one.
        if (this.mMoPubInterstitial === p0) this.mMoPubInterstitial = null
        destroyMoPubInterstitial(p0)
    }

    override fun onInterstitialShown(p0: MoPubInterstitial?) {
    }

    override fun onInterstitialClicked(p0: MoPubInterstitial?) {
    }

    /**
     * 激励插屏广告视频关闭
     */
    override fun onRewardedVideoClosed(p0: String) {
        // Called whether or not a reward was earned; the reward itself is reported by
        // onRewardedVideoCompleted.
        this.mOnRewardedVideoCloseListener?.onRewardedClosed()
    }

    override fun onRewardedVideoLoadSuccess(p0: String) {
    }

    override fun onRewardedVideoLoadFailure(p0: String, p1: MoPubErrorCode) {
    }

    override fun onRewardedVideoStarted(p0: String) {
    }

    override fun onRewardedVideoClicked(p0: String) {
    }

    override fun onRewardedVideoPlaybackError(p0: String, p1: MoPubErrorCode) {
    }

    /**
     * 激励插屏广告视频完成
     */
    override fun onRewardedVideoCompleted(p0: MutableSet<String>, p1: MoPubReward) {
        // Calls onRewarded only; onRewardedClosed follows from onRewardedVideoClosed.
        this.mOnRewardedVideoCloseListener?.onRewarded()
    }

    /**
     * [BravoTra]横幅广告加载完成事件
     */
    override fun onBannerLoaded(banner: MFXBanner?) {
        if (banner != null) {
            // Bravotra banners join the same queue as Unity and MoPub ones, in arrival order.
            this.mBannerViewCache.add(BannerItem(AdPlatform.BravoTra.name, WeakReference(banner)))
        }
    }

    override fun onBannerLoadFailed(p0: MFXBanner?, p1: String?) {
    }

    override fun onBannerShown(p0: MFXBanner?) {
    }

    override fun onBannerClosed(banner: MFXBanner?) {
    }

    override fun onBannerClicked(p0: MFXBanner?, p1: String?) {
    }

    override fun onBannerFinished(p0: MFXBanner?) {
    }

    /**
     * [BravoTra]插屏加载完成事件
     */
    override fun onInterstitialLoaded(interstitial: MFXInterstitial?) {
        // A later load overwrites the field even if an earlier instance is still stored.
        this.mMfxInterstitial = interstitial
    }

    override fun onInterstitialLoadFailed(interstitial: MFXInterstitial?, message: String?) {
        // Clears the field whichever instance failed.
        this.mMfxInterstitial = null
    }

    /**
     * [BravoTra]插屏关闭事件
     */
    override fun onInterstitialClosed(interstitial: MFXInterstitial?) {
        // Clears the stored field and releases the closed instance; no new load starts here, so
        // the next isInterstitialLoaded call that finds nothing ready starts one.
        destroyBravoTraInterstitial(interstitial)
    }


    override fun onInterstitialShown(p0: MFXInterstitial?) {
    }

    override fun onInterstitialClicked(p0: MFXInterstitial?, p1: String?) {
    }

    override fun onInterstitialFinished(p0: MFXInterstitial?) {
    }
}
