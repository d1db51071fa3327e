package com.beltebex.six.ad;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.login.EventBusRefreshAD;
import com.beltebex.six.view.content.zoomable.ActivityRead;
import com.beltebex.six.view.login.IP;
import com.beltebex.six.view.main.ActivityMain;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ads the screens ask AdUtil for, with no ad service reachable. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    private static boolean bravoTraFailed() {
        return ShadowLog.getLogsForTag("BravotraSDK").stream().anyMatch(l -> l.msg.contains("Config err"));
    }

    @Test
    public void forANonVipUserTheRequestsEndInTheFailureCallbacksAndNoAdShows() {
        TestAccount.loadConfig();
        List<String> unityErrors = new ArrayList<>();
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                unityErrors.add(message);
            }
        });
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab1).performClick();
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Tab1Fragment") != null);
        ViewGroup adRoot = main.getSupportFragmentManager().findFragmentByTag("Tab1Fragment").requireView().findViewById(R.id.ad_root);

        // the shelf's banner is refreshed on this event, which requests a new one
        EventBus.getDefault().post(new EventBusRefreshAD());
        // the reader's request between chapters
        assertFalse(AdUtil.INSTANCE.isInterstitialLoaded());
        TestServer.waitUntil(() -> unityErrors.contains("No fill for placement video") && bravoTraFailed());

        assertFalse(AdUtil.INSTANCE.isBannerExist());
        assertFalse(AdUtil.INSTANCE.isInterstitialLoaded());
        assertEquals(View.GONE, adRoot.getVisibility());
        assertEquals(0, adRoot.getChildCount());
    }

    @Test
    public void aVipReaderRequestsNoBanner() {
        TestServer.use();
        new IP(RuntimeEnvironment.getApplication(), null).loginEmail("studio@seed.example", "studio123");
        TestServer.waitUntil(() -> TestAccount.prefs().getInt("key_of_is_vip") == 1);
        TestAccount.prefs().put("language", "en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRead.class);
        intent.putExtra("book_id", "1");
        intent.putExtra("chapter_id", "102");
        intent.putExtra("author", "Seed Author");
        intent.putExtra("book_name", "Ashen Gate");
        intent.putExtra("cover", "");
        intent.putExtra("bookUrl", "");
        intent.putExtra("copy_limit", "0");
        intent.putExtra("show_ads", 0);
        ActivityRead read = Robolectric.buildActivity(ActivityRead.class, intent).setup().get();
        assertNull(((MoPubView) read.findViewById(R.id.header_banner)).getAdUnitId());
        assertNull(((MoPubView) read.findViewById(R.id.bottom_banner)).getAdUnitId());
    }
}
