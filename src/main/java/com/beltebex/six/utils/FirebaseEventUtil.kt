/*
 * Sends Firebase Analytics events for VIP redemption screens, last-chapter VIP prompts, elite book
 * clicks and chapter changes. Every public method forwards to log with an event name and a text
 * value, and log puts the prefixed text into a Bundle under log_text before logging it. The
 * redeem_vip and last_chapter_vip events each cover several actions that differ only in their text
 * value.
 */
package com.beltebex.six.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Prepended to every text value, so "open" is sent as "Manga_Dogs_SIX_log_open".
 */
private const val LOG_PREFIX = "Manga_Dogs_SIX_log_"
private const val LOG_TEXT_KEY = "log_text"

/**
 * Firebase Analytics events: each log call sends its event with the prefixed text under
 * [LOG_TEXT_KEY].
 */
object FirebaseEventUtil {
    private const val EVENT_REDEEM_VIP = "redeem_vip"
    private const val EVENT_LAST_CHAPTER_VIP = "last_chapter_vip"

    fun logOpenRedeemVip(context: Context) = log(context, EVENT_REDEEM_VIP, "open")

    fun logCloseRedeemVip(context: Context) = log(context, EVENT_REDEEM_VIP, "close")

    fun logOpenRedeemVipToBuy(context: Context) = log(context, EVENT_REDEEM_VIP, "to_buy")

    fun logOpenRedeemVipShowRedeemPop(context: Context) = log(context, EVENT_REDEEM_VIP, "show_redeem_pop")

    fun logOpenRedeemVipWatchAd(context: Context) = log(context, EVENT_REDEEM_VIP, "watch_ad")

    /**
     * The days value is appended as given, so "7" is sent as "Manga_Dogs_SIX_log_redeem_7".
     */
    fun logOpenRedeemVipRedeem(context: Context, days: String) = log(context, EVENT_REDEEM_VIP, "redeem_$days")

    fun logOpenLastChapterVip(context: Context) = log(context, EVENT_LAST_CHAPTER_VIP, "open")

    fun logClickLastChapterVipBuy(context: Context) = log(context, EVENT_LAST_CHAPTER_VIP, "buy")

    fun logClickLastChapterVipRedeem(context: Context) = log(context, EVENT_LAST_CHAPTER_VIP, "redeem")

    /**
     * The caller's text becomes the value, so the event name alone identifies the action.
     */
    fun logEliteBookClick(context: Context, text: String) = log(context, "elite_book_click", text)

    fun logChangeChapter(context: Context, text: String) = log(context, "change_chapter", text)

    private fun log(context: Context, event: String, text: String) {
        val bundle = Bundle()
        bundle.putString(LOG_TEXT_KEY, LOG_PREFIX + text)
        // The analytics instance is looked up on each call, so no state is kept between events.
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }
}
