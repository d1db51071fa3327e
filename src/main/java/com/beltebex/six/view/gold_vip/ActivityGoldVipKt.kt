/*
 * Preference key for the local VIP end time, in epoch milliseconds.
 */
package com.beltebex.six.view.gold_vip

const val SP_KEY_LOCALE_VIP_END_TIME: String = "sp_key_locale_vip_end_time"
