/*
 * Lets the user earn coins by watching rewarded video ads and spend them to push a locally stored
 * VIP end time forward. The coin balance, the VIP end time and the time the next ad is allowed are
 * all kept in CaiDaoSharedPreferences, and each read goes back to storage rather than to a cached
 * field. initView draws the balance and the due date and resumes any pending ad cooldown. AdUtil
 * then calls onRewarded to credit coins and onRewardedClosed to start a fresh cooldown. The redeem
 * popup prices days at coins_per_day each, and on confirm redeemVip debits the coins, moves the
 * end time, sets the VIP flags and posts EventBusRefreshAD.
 */
package com.beltebex.six.view.gold_vip

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.beltebex.six.R
import com.beltebex.six.ad.AdUtil
import com.beltebex.six.base.UIBus
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.constants.Constants
import com.beltebex.six.entity.login.EventBusRefreshAD
import com.beltebex.six.utils.CustomSharedPreferences
import com.beltebex.six.utils.FirebaseEventUtil
import com.beltebex.six.utils.FirebaseEventUtil.logOpenRedeemVip
import com.beltebex.six.utils.FirebaseEventUtil.logOpenRedeemVipRedeem
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences.Companion.get
import com.beltebex.six.view.login.ActivityLogin
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class ActivityGoldVip : BaseActivity(), OnClickListener, AdUtil.OnRewardedVideoCloseListener {
    /**
     * Coins credited for each completed rewarded video; the instruction text also shows this
     * number.
     */
    private val rewardGoldNum = 100
    /**
     * Coin price of one VIP day, read from preferences in initView; a redeem costs this times the
     * chosen number of days.
     */
    private var redeemVipOneDay = 0
    private var redeemDialog: AlertDialog? = null
    /**
     * Gate for the watch-ad button: false while a cooldown timer runs, and set back to true by the
     * timer's onFinish or when no cooldown remains.
     */
    private var watchAd = true
    private var countDownTimer: CountDownTimer? = null

    /**
     * Cooldown after an ad closes, in milliseconds: 1000 * 60 * 2 = 120000, so the countdown
     * starts near 02:00.
     */
    private val intervals = 1000 * 60 * 2

    override fun initView(savedInstanceState: Bundle?) {
        logOpenRedeemVip(this)
        redeemVipOneDay = get(this).getInt("coins_per_day")
        this.setClicker(findViewById(R.id.ib_back), findViewById(R.id.tv_buy_vip), findViewById(R.id.watch_ad_bg), findViewById(R.id.bg_redeem))
        updateGoldUI()
        updateDueDate()
        // Passing false reuses the stored cooldown end, so leaving and reopening the screen does
        // not restart the wait.
        countdown(false)
        val instructionContent = findViewById<TextView>(R.id.instruction_content)
        instructionContent.text = getString(R.string.gold_instructions_content, rewardGoldNum, redeemVipOneDay)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_back -> {
                FirebaseEventUtil.logCloseRedeemVip(this)
                finish()
            }
            R.id.tv_buy_vip -> {
                // An empty stored token means nobody is logged in, so buying goes to the login
                // screen first.
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    val loginIntent = Intent(this, ActivityLogin::class.java)
                    startActivity(loginIntent)
                } else {
                    FirebaseEventUtil.logOpenRedeemVipToBuy(this)
                    UIBus.toBuyVip(this)
                }
            }
            R.id.watch_ad_bg -> {
                if (watchAd) {
                    if (AdUtil.isRewardedVideoLoaded()) {
                        AdUtil.showRewardedVideo(this)
                    } else {
                        Toast.makeText(this, R.string.gold_no_ad, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this, R.string.gold_later, Toast.LENGTH_LONG).show()
                }
            }
            R.id.bg_redeem -> {
                FirebaseEventUtil.logOpenRedeemVipShowRedeemPop(this)
                showRedeemPop()
            }
        }
    }

    /**
     * AdUtil calls this when the video grants its reward; it credits the coins and refreshes the
     * balance right away.
     */
    override fun onRewarded() {
        addGold(rewardGoldNum)
        updateGoldUI()
        Toast.makeText(this, getString(R.string.gold_earn_coins, rewardGoldNum), Toast.LENGTH_LONG).show()
        FirebaseEventUtil.logOpenRedeemVipWatchAd(this)
    }

    /**
     * AdUtil calls this when the video closes; it starts a new cooldown without checking whether
     * onRewarded ran.
     */
    override fun onRewardedClosed() {
        countdown(true)
    }

    private fun updateGoldUI() {
        val textView = findViewById<TextView>(R.id.tv_gold_num)
        textView.text = getGold().toString()
    }

    private fun updateDueDate() {
        // A missing end time reads as 0, which is always before now, so the screen shows the
        // no-redeem text.
        val vipEndTimeMillis = get(this).getLong(SP_KEY_LOCALE_VIP_END_TIME, 0)
        val currentCalendar = Calendar.getInstance()
        if (vipEndTimeMillis < currentCalendar.timeInMillis) { // without vip
            findViewById<TextView>(R.id.tv_end_time).setText(R.string.gold_no_redeem)
        } else { // with vip
            val vipEndTimeCalendar = Calendar.getInstance()
            vipEndTimeCalendar.timeInMillis = vipEndTimeMillis
            val vipEndYear = vipEndTimeCalendar[Calendar.YEAR]
            // Calendar.MONTH is zero-based, hence the +1: month index 2 is shown as 3. The format
            // pads nothing, giving year.month.day.
            val vipEndMonth = vipEndTimeCalendar[Calendar.MONTH] + 1
            val vipEndDay = vipEndTimeCalendar[Calendar.DAY_OF_MONTH]
            val vipEndDate = String.format("%d.%d.%d", vipEndYear, vipEndMonth, vipEndDay)
            findViewById<TextView>(R.id.tv_end_time).text = getString(R.string.gold_due_date, vipEndDate)
        }
    }

    private fun updateGold(gold: Int) {
        get(this).put("key_gold_num", gold)
    }

    private fun getGold(): Int {
        return get(this).getInt("key_gold_num")
    }

    private fun addGold(num: Int): Int {
        // Read-modify-write on the stored count; for example, 250 stored plus 100 writes 350 and
        // returns it.
        val gold = getGold() + num
        updateGold(gold)
        return gold
    }

    /**
     * No lower bound is applied here, so callers must check the balance first, as the redeem
     * button does.
     */
    private fun subGold(num: Int): Int {
        var gold = getGold()
        gold -= num
        updateGold(gold)
        return gold
    }

    private fun showRedeemPop() {
        layoutInflater.inflate(R.layout.pop_gold_redeem, null).also {
            // The day count starts at 0 each time the popup opens and lives only inside these
            // click handlers.
            var redeemTime = 0
            it.findViewById<TextView>(R.id.tv_day).text = redeemTime.toString()
            it.findViewById<TextView>(R.id.tv_sub).setOnClickListener { _ ->
                redeemTime--
                if (redeemTime < 0) {
                    redeemTime = 0
                }
                it.findViewById<TextView>(R.id.tv_day).text = redeemTime.toString()
                // The warning shows when the cost exceeds the balance; for example, 30 coins a day
                // for 4 days is 120, which is more than a balance of 100, so the warning is
                // visible.
                if (redeemVipOneDay * redeemTime > getGold()) {
                    it.findViewById<TextView>(R.id.tv_warning).visibility = View.VISIBLE
                } else {
                    it.findViewById<TextView>(R.id.tv_warning).visibility = View.INVISIBLE
                }
            }
            it.findViewById<TextView>(R.id.tv_add).setOnClickListener { _ ->
                redeemTime++
                it.findViewById<TextView>(R.id.tv_day).text = redeemTime.toString()
                if (redeemVipOneDay * redeemTime > getGold()) {
                    it.findViewById<TextView>(R.id.tv_warning).visibility = View.VISIBLE
                } else {
                    it.findViewById<TextView>(R.id.tv_warning).visibility = View.INVISIBLE
                }
            }
            it.findViewById<TextView>(R.id.tv_close).setOnClickListener { _ ->
                redeemDialog?.dismiss()
            }
            it.findViewById<TextView>(R.id.tv_redeem).setOnClickListener { _ ->
                if (redeemTime > 0 && redeemVipOneDay * redeemTime <= getGold()) {
                    redeemVip(redeemTime)
                }
            }
            // The dialog is built only on the first open and is reused after that.
            if (null == redeemDialog) {
                // It is not cancelable, so only tv_close or a successful redeem dismisses it.
                redeemDialog = AlertDialog.Builder(this)
                        .setView(it)
                        .setCancelable(false)
                        .create()
            }
            redeemDialog?.show()
        }

    }

    private fun redeemVip(days: Int) {
        // subGold writes the reduced balance and returns it, and updateGold then stores that same
        // value again.
        updateGold(subGold(redeemVipOneDay * days))
        updateGoldUI()
        redeemDialog?.dismiss()

        val vipEndTimeSP = get(this).getLong(SP_KEY_LOCALE_VIP_END_TIME, 0)
        val vipEndCalendar = Calendar.getInstance()
        // 0 means nothing was redeemed before
        if (0L != vipEndTimeSP) {
            // An end time that has not passed is extended from that end; otherwise the days count
            // from now. For example, 3 days left plus 5 redeemed ends 8 days from now.
            if (vipEndTimeSP >= vipEndCalendar.timeInMillis) { // still valid, extend from the end time
                vipEndCalendar.timeInMillis = vipEndTimeSP
                vipEndCalendar.add(Calendar.DAY_OF_MONTH, days)
            } else {
                vipEndCalendar.add(Calendar.DAY_OF_MONTH, days)
            }
        } else {
            vipEndCalendar.add(Calendar.DAY_OF_MONTH, days)
        }

        get(this).put(SP_KEY_LOCALE_VIP_END_TIME, vipEndCalendar.timeInMillis)

        // Redraws the due date from the end time just stored.
        updateDueDate()
        get(this).put(Constants.KEY_OF_IS_VIP, 1)
        get(this).put(Constants.KEY_OF_IS_LOCAL_VIP, 1)
        get(this).put("key_local_vip_end_notify", true)
        // Tells subscribers to refresh their ad state now that the VIP flags are set.
        EventBus.getDefault().post(EventBusRefreshAD())
        Toast.makeText(this, R.string.gold_suc_redeem, Toast.LENGTH_LONG).show()
        logOpenRedeemVipRedeem(this, days.toString())
    }

    private fun countdown(update: Boolean) {
        val currentCalendar = Calendar.getInstance()
        var nextRewardAdTime = currentCalendar.timeInMillis
        var rewardAvailableTime = get(this).getLong("key_reward_ad_intervals")
        if (update) {
            // Now plus 120000 ms, stored so the cooldown survives leaving the screen.
            rewardAvailableTime = currentCalendar.timeInMillis + intervals
            get(this).put("key_reward_ad_intervals", rewardAvailableTime)
        }
        // Still cooling down, so the remaining milliseconds count down in 1 s ticks; for example,
        // 90000 ms left shows about 01:30 on the first tick.
        if (nextRewardAdTime < rewardAvailableTime) {
            watchAd = false
            countDownTimer = object : CountDownTimer(rewardAvailableTime - nextRewardAdTime, 1000) {
                override fun onFinish() {
                    val watchAd = findViewById<TextView>(R.id.tv_watch_ad)
                    watchAd.text = getString(R.string.gold_get_free_coins)
                    // Qualified because the local val watchAd shadows the field.
                    this@ActivityGoldVip.watchAd = true
                }

                override fun onTick(millisUntilFinished: Long) {
                    val watchAd = findViewById<TextView>(R.id.tv_watch_ad)
                    watchAd.text = generateTime(millisUntilFinished)
                }

                private fun generateTime(time: Long): String {
                    // Works in whole seconds. For example, 3725000 ms is 3725 s, which gives 1 h,
                    // 2 min and 5 s, shown as 01:02:05; under an hour only mm:ss is shown.
                    var s = time / 1000
                    val second = s % 60
                    val minute = s / 60 % 60
                    val hour = s / 3600
                    return if (hour > 0) String.format("%02d:%02d:%02d", hour, minute, second) else String.format("%02d:%02d", minute, second)
                }
            }
            countDownTimer?.start()
        } else {
            this.watchAd = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so they no longer update views after the activity is destroyed.
        countDownTimer?.cancel()
    }

    override fun getLayout(): Int {
        return R.layout.activity_gold_vip
    }

    override fun initP() {

    }

    override fun getDataFromLastView(bundle: Bundle?) {

    }

    override fun requestServerData() {

    }
}
