/*
 * Handles page navigation from an Activity. toBuyVip reads stored preferences to choose between
 * the login screen and a purchase screen. The private start helpers build an Intent for the target
 * class, attach any Bundle extras and launch it.
 */
package com.beltebex.six.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.six.view.buy.ActivityBuyVipPayPal
import com.beltebex.six.view.login.ActivityLogin

/**
 *
 * 統一管理頁面跳轉
 *
 */
object UIBus {


    private fun <T> start(
        activity: Activity,
        cls: Class<T>,
        bundle: Bundle? = null
    ) {
        val intent = Intent(activity, cls)
        // Extras are copied only when a bundle is given; with null the Intent has no extras.
        bundle?.let {
            intent.putExtras(bundle)
        }
        activity.startActivity(intent)
    }

    private fun <T> start(
        activity: Activity,
        cls: Class<T>,
        requestCode: Int,
        bundle: Bundle? = null
    ) {
        val intent = Intent(activity, cls)
        bundle?.let {
            intent.putExtras(bundle)
        }
        activity.startActivityForResult(intent, requestCode)
    }

    fun toBuyVip(activity: Activity) {
        // A blank token, empty string included, sends the user to login instead of a purchase
        // screen.
        if (CaiDaoSharedPreferences.get(activity)
                .getString("key_token")
                .isBlank()
        ) {
            activity.startActivity(Intent(activity, ActivityLogin::class.java))
        } else {
            when (CaiDaoSharedPreferences.get(activity).getString("buy_vip")) {
                "paypal" -> {
                    start(activity, ActivityBuyVipPayPal::class.java)
                }
                "store" -> {

                }
                else -> {
                    // Any stored value other than the two listed also opens the PayPal screen.
                    start(activity, ActivityBuyVipPayPal::class.java)
                }
            }
        }
    }

}
