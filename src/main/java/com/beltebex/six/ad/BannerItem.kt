package com.beltebex.six.ad

import java.lang.ref.WeakReference

/**
 * A loaded banner waiting in AdUtil's cache: the name of the AdPlatform that loaded it and a weak
 * reference to its view, so a cached banner does not keep a finished screen alive.
 */
class BannerItem(val adPlatform: String, val bannerView: WeakReference<out Any>)
