/*
 * Callbacks that page fragments use to pass taps to their host.
 */
package com.beltebex.six.view.content.zoomable

interface OnChangeChapterListener {
    fun onLeftChapterButtonClick()

    fun onRightChapterButtonClick()

    fun onViewPager2ImageClick()

    fun onViewPagerBuyVipClick()
}
