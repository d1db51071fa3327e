package com.beltebex.six.entity.ad

import android.view.View

/**
 * nativeAd
 */
class EntityNativeAd(var nativeAdView : View)
