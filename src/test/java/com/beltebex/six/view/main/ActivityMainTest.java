package com.beltebex.six.view.main;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.bookshelf.EventBusAddBook;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.network.ApiClient;
import com.beltebex.six.service.MyFirebaseMessagingService;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.bind.email.ActivityBindEmail;
import com.beltebex.six.view.gold_vip.ActivityGoldVip;
import com.beltebex.six.view.launcher.ActivityLauncher;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The main screen, reached from the launcher once a source site is set, and what it starts: tabs,
 * push registration, night mode, prompts, analytics and location. Analytics and the location
 * service can't run here; the shadows below take their part where the app hands over to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ActivityMainTest.Analytics.class, ActivityMainTest.LocationService.class},
        instrumentedPackages = {"com.google.firebase.analytics", "com.amap.api.location"})
public class ActivityMainTest {

    /** Analytics' part: records each event the app logs, then hands it on to the real library. */
    @Implements(FirebaseAnalytics.class)
    public static class Analytics {
        static final List<String> events = new ArrayList<>();
        @RealObject FirebaseAnalytics real;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            for (String key : params.keySet()) events.add(name + ":" + key + "=" + params.get(key));
            reflector(Call.class, real).logEvent(name, params);
        }

        @ForType(FirebaseAnalytics.class)
        interface Call {
            @Direct
            void logEvent(String name, Bundle params);
        }
    }

    /** The location service's part: keeps the listener the app registers; a fix is delivered by the test. */
    @Implements(AMapLocationClient.class)
    public static class LocationService {
        static AMapLocationListener listener;

        @Implementation
        protected void setLocationListener(AMapLocationListener l) {
            listener = l;
        }

        @Implementation
        protected void startLocation() {
        }
    }

    private ActivityController<ActivityMain> screen;

    @Before
    public void reset() {
        Analytics.events.clear();
        LocationService.listener = null;
    }

    /** Stops the screen, so it leaves the process-wide EventBus before the next test. */
    @After
    public void close() {
        if (screen != null) screen.pause().stop();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Runs the launcher against the server with a source set; returns the intent it routes on with. */
    private static Intent launch() {
        TestServer.use();
        CustomSharedPreferences.getInstance().setBooleanValue("key_of_set_site", true);
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(ActivityMain.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private ActivityMain open(Intent intent) {
        screen = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        TestServer.waitUntil(() -> true);
        return screen.get();
    }

    private Fragment tab(String tag) {
        return screen.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The next screen the main screen started, past the location permission request. */
    private Intent next() {
        Intent next;
        do {
            next = shadowOf(screen.get()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The next screen of the given class the main screen started, past any others. */
    private Intent started(Class<?> type) {
        Intent next;
        while ((next = next()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void bottomTabsSwitchFragmentsAndLogEachTab() {
        ActivityMain main = open(launch());
        assertTrue(tab("Tab0Fragment").isVisible());
        // the config's version is the app's own: no update prompt
        assertNull(ShadowDialog.getLatestDialog());

        main.findViewById(R.id.tab3).performClick();
        TestServer.waitUntil(() -> tab("Tab3Fragment") != null);
        assertTrue(tab("Tab3Fragment").isVisible());
        assertTrue(tab("Tab0Fragment").isHidden());

        main.findViewById(R.id.tab0).performClick();
        TestServer.waitUntil(() -> true);
        assertTrue(tab("Tab0Fragment").isVisible());
        assertTrue(tab("Tab3Fragment").isHidden());
        assertEquals(List.of("main_tab:tab_name=首页", "main_tab:tab_name=我", "main_tab:tab_name=首页"), Analytics.events);
    }

    @Test
    public void unreachableServerWithACachedConfigStillOpensTheMainScreen() {
        launch();
        CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        ApiClient.getInstance().init();
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(ActivityMain.class.getName(), next[0].getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void widgetTabOpensAndAddBookJumpsToDiscover() {
        open(launch().putExtra("fromWidgetToTab", 1));
        assertTrue(tab("Tab1Fragment").isVisible());
        assertNull(tab("Tab0Fragment"));

        EventBus.getDefault().post(new EventBusAddBook());
        TestServer.waitUntil(() -> tab("Tab2Fragment") != null);
        assertTrue(tab("Tab2Fragment").isVisible());
        assertTrue(tab("Tab1Fragment").isHidden());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActivityMain main = open(launch());
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.waitUntil(() -> true);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInDeviceRegistersItsNewestPushToken() {
        String email = TestAccount.signUp();
        // Firebase hands the app a token, later a replacement
        MyFirebaseMessagingService push = Robolectric.setupService(MyFirebaseMessagingService.class);
        push.onNewToken("push-first-" + email);
        push.onNewToken("push-second-" + email);
        assertEquals("push-first-" + email, CustomSharedPreferences.getInstance().getStringValue("key_of_firebase_old_token"));
        assertEquals(2, CustomSharedPreferences.getInstance().getIntValue("key_of_firebase_token_status"));

        open(launch());
        TestServer.waitUntil(() -> serverPushTokens(email).contains("push-second-" + email));
        assertEquals(1, serverPushTokens(email).size());
    }

    @Test
    public void nightModeSwitchStoresAppliesAndRestarts() {
        open(launch().putExtra("fromWidgetToTab", 3));
        Switch night = tab("Tab3Fragment").requireView().findViewById(R.id.night_mode_switch);
        night.setChecked(true);

        assertTrue(CustomSharedPreferences.getInstance().getBooleanValue("key_night_mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent restart = started(ActivityLauncher.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

        // A cold start: a new process begins in the system's mode, then the app starts.
        screen.pause().stop().destroy();
        screen = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void newerVersionInTheConfigPromptsAndOpensTheDownload() {
        Intent intent = launch();
        CustomSharedPreferences.getInstance().putStringValue("android_version", "7.3.0");
        open(intent);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("7.3.0"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> true);
        // no store app here: the link opens in a browser
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(CustomSharedPreferences.getInstance().getStringValue("android_version_apk"), download.getDataString());
    }

    @Test
    public void socialAccountWithoutEmailIsAskedOnceToBindOne() {
        TestAccount.loadConfig();
        new com.beltebex.six.view.login.IP(RuntimeEnvironment.getApplication(), null).loginFacebook("fb-" + System.nanoTime());
        TestServer.waitUntil(() -> !TestAccount.prefs().getString("key_token").isEmpty());

        open(launch());
        assertNotNull(started(ActivityBindEmail.class));
        assertTrue(CustomSharedPreferences.getInstance().getBooleanValue("key_show_bind_email"));

        screen.pause().stop();
        open(launch());
        assertNull(started(ActivityBindEmail.class));
    }

    @Test
    public void expiredLocalVipIsRemindedAndLeadsToRedeem() {
        launch();
        // the redeemed days ran out since; the widget's shortcut opens the main screen directly
        // (through the launcher, the end time is reset before the main screen could remind of it)
        CustomSharedPreferences.getInstance().putLongValue("sp_key_locale_vip_end_time", System.currentTimeMillis() - 60_000);
        CustomSharedPreferences.getInstance().setBooleanValue("key_local_vip_end_notify", true);
        open(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("fromWidgetToTab", 1));

        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        reminder.findViewById(R.id.tv_redeem).performClick();
        assertFalse(reminder.isShowing());
        assertFalse(CustomSharedPreferences.getInstance().getBooleanValue("key_local_vip_end_notify"));

        Robolectric.buildActivity(ActivityGoldVip.class, started(ActivityGoldVip.class)).setup();
        assertTrue(Analytics.events.contains("redeem_vip:log_text=Manga_Dogs_SIX_log_open"));
    }

    @Test
    public void grantedLocationIsStoredForEveryRequest() {
        ActivityMain main = open(launch());
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        assertEquals(ActivityMainKt.REQUEST_CODE_PERMISSION, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(LocationService.listener);

        // the user allows it; then AMap delivers a fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(ActivityMainKt.REQUEST_CODE_PERMISSION, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AMapLocation fix = new AMapLocation("gps");
        fix.setCountry("Portugal");
        fix.setCity("Porto");
        fix.setLatitude(41.15);
        fix.setLongitude(-8.61);
        LocationService.listener.onLocationChanged(fix);

        BaseHttpRequestEntity body = new BaseHttpRequestEntity();
        assertEquals("Porto", body.getCity());
        assertEquals("Portugal", body.getCountry());
        assertEquals("41.15", body.getLc_lat());
        assertEquals("-8.61", CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
    }

    /** The push tokens the server holds for an account (it offers no path that lists them). */
    @SuppressWarnings("unchecked")
    private static Collection<String> serverPushTokens(String email) {
        Object store = field(field(null, TestServer.class, "server"), null, "store");
        synchronized (store) {
            for (Object user : ((Map<?, ?>) field(store, null, "users")).values()) {
                if (email.equals(field(user, null, "email"))) return new ArrayList<>((Collection<String>) field(user, null, "fcmTokens"));
            }
        }
        return List.of();
    }

    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = (type != null ? type : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
