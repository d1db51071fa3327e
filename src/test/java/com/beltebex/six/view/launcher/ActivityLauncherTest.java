package com.beltebex.six.view.launcher;

import android.content.Intent;

import com.beltebex.six.TestServer;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.network.ApiClient;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.main.ActivityMain;
import com.beltebex.six.view.source.SourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher fetches the config and routes on. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    private CaiDaoSharedPreferences prefs() {
        return CaiDaoSharedPreferences.Companion.get(RuntimeEnvironment.getApplication());
    }

    private Intent launch() {
        ActivityController<ActivityLauncher> launcher = Robolectric.buildActivity(ActivityLauncher.class).setup();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = shadowOf(launcher.get()).getNextStartedActivity()) != null);
        assertTrue(launcher.get().isFinishing());
        return next[0];
    }

    @Test
    public void firstRunRoutesToSourceAndSavesTheConfig() {
        TestServer.use();
        Intent next = launch();
        assertEquals(SourceActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("showMenu", true));
        assertFalse(prefs().getString(Constants.KEY_OF_LANG_ARR).isEmpty());
        assertFalse(prefs().getString("app_share_title").isEmpty());
    }

    @Test
    public void withASourceSetRoutesToTheMainScreen() {
        TestServer.use();
        prefs().put("key_of_set_site", true);
        Intent next = launch();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverDownWithNothingCachedShowsTheErrorAndStays() {
        prefs().put(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        ApiClient.getInstance().init();
        ActivityController<ActivityLauncher> launcher = Robolectric.buildActivity(ActivityLauncher.class).setup();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
        assertFalse(launcher.get().isFinishing());
    }
}
