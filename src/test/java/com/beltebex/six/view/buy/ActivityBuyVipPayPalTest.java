package com.beltebex.six.view.buy;

import android.webkit.WebView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.buy.SendOrderToServiceEntity;
import com.beltebex.six.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying VIP; UIBus.toBuyVip opens this page with no extras (the Me tab's row: FragmentTab3Test). */
@RunWith(RobolectricTestRunner.class)
public class ActivityBuyVipPayPalTest {

    @Test
    public void thePurchasePageOpensSignedInAsTheUser() {
        TestAccount.signUp();
        ActivityBuyVipPayPal buy = Robolectric.buildActivity(ActivityBuyVipPayPal.class).setup().get();
        assertEquals("https://www.comicsite.example/login/auto.html?uid=" + TestAccount.prefs().getString("key_user_id")
                        + "&code=" + TestAccount.prefs().getString("key_token") + "&redirect=https://www.comicsite.example/vip/",
                shadowOf((WebView) buy.findViewById(R.id.payPalView)).getLastLoadedUrl());
    }

    @Test
    public void anOrderReportedToTheServerDoesNotMakeTheUserVip() {
        TestAccount.signUp();
        SendOrderToServiceEntity order = new SendOrderToServiceEntity();
        order.setPaid_mark("order-1");
        order.setExp_time("2099-01-01");
        assertNotEquals("success", ApiClient.getInstance().getService().updateVipStatus(order).blockingFirst().getError_code());
        long saved = TestAccount.prefs().getLong("key_of_key_time");
        new com.beltebex.six.view.launcher.IP(RuntimeEnvironment.getApplication(), null).getPublicConfig();
        TestServer.waitUntil(() -> TestAccount.prefs().getLong("key_of_key_time") != saved);
        assertEquals(0, TestAccount.prefs().getInt(Constants.KEY_OF_IS_VIP));
    }
}
