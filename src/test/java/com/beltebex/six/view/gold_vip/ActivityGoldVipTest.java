package com.beltebex.six.view.gold_vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.ad.AdUtil;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.launcher.ActivityLauncher;
import com.beltebex.six.view.main.ActivityMain;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins from rewarded videos and days of local VIP, opened from the home tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGoldVipTest {

    private final CaiDaoSharedPreferences prefs = TestAccount.prefs();

    private ActivityGoldVip open() {
        TestAccount.loadConfig();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_get_gold);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityGoldVip.class, next).setup().get();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps "watch": no network has a video, so the test then plays Unity's part for a completed one. */
    private void watchVideo(ActivityGoldVip gold) {
        gold.findViewById(R.id.watch_ad_bg).performClick();
        assertEquals(gold.getString(R.string.gold_no_ad), ShadowToast.getTextOfLatestToast());
        AdUtil.INSTANCE.showRewardedVideo(gold);
        AdUtil.INSTANCE.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
    }

    /** Earns the coins of one day, waiting out the cool-down between videos, and redeems the day. */
    private ActivityGoldVip redeemOneDay() {
        ActivityGoldVip gold = open();
        for (int i = 0; i < 3; i++) {
            watchVideo(gold);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        }
        assertEquals("300", text(gold.getWindow().getDecorView(), R.id.tv_gold_num));
        gold.findViewById(R.id.bg_redeem).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.tv_add).performClick();
        pop.findViewById(R.id.tv_redeem).performClick();
        return gold;
    }

    @Test
    public void videosEarnCoinsThatRedeemADayOfLocalVip() {
        long before = System.currentTimeMillis();
        ActivityGoldVip gold = redeemOneDay();
        assertEquals("0", text(gold.getWindow().getDecorView(), R.id.tv_gold_num));
        assertEquals(1, prefs.getInt(Constants.KEY_OF_IS_VIP));
        assertEquals(1, prefs.getInt(Constants.KEY_OF_IS_LOCAL_VIP));
        long end = prefs.getLong(ActivityGoldVipKtKt.SP_KEY_LOCALE_VIP_END_TIME);
        assertTrue(end >= before + Duration.ofDays(1).toMillis());
        assertTrue(text(gold.getWindow().getDecorView(), R.id.tv_end_time).startsWith("Ad-free until "));
    }

    @Test
    public void aSecondVideoInsideTheCoolDownIsRefused() {
        ActivityGoldVip gold = open();
        watchVideo(gold);
        gold.findViewById(R.id.watch_ad_bg).performClick();
        assertEquals(gold.getString(R.string.gold_later), ShadowToast.getTextOfLatestToast());
        assertEquals(100, prefs.getInt("key_gold_num"));
    }

    @Test
    public void tooFewCoinsRedeemNothing() {
        ActivityGoldVip gold = open();
        watchVideo(gold);
        gold.findViewById(R.id.bg_redeem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_warning).getVisibility());
        dialog.findViewById(R.id.tv_redeem).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(100, prefs.getInt("key_gold_num"));
        assertEquals(0, prefs.getInt(Constants.KEY_OF_IS_VIP));
    }

    @Test
    public void aLocalVipWhoseEndTimeHasPassedEndsAtLaunch() {
        redeemOneDay();
        prefs.put(ActivityGoldVipKtKt.SP_KEY_LOCALE_VIP_END_TIME, System.currentTimeMillis() - 1);
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        TestServer.waitUntil(launcher::isFinishing);
        assertEquals(0, prefs.getInt(Constants.KEY_OF_IS_VIP));
        assertEquals(0, prefs.getInt(Constants.KEY_OF_IS_LOCAL_VIP));
        assertEquals(0L, prefs.getLong(ActivityGoldVipKtKt.SP_KEY_LOCALE_VIP_END_TIME));
    }
}
