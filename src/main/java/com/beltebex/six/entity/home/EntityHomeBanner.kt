package com.beltebex.six.entity.home

/**
 * Banner data
 */
data class EntityHomeBanner(var bannerData: ArrayList<Any>)
