package com.beltebex.six.view.about;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The about screen, opened from the Me tab's about row (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest {

    private Intent rate() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("Version 7.2.9", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.root_rate).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void rateOpensTheStoreOnTheConfiguredLink() throws Exception {
        TestAccount.loadConfig();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, launcher);

        Intent rate = rate();
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", rate.getComponent().getClassName());
        assertEquals(TestAccount.prefs().getString("android_version_apk"), rate.getDataString());
    }

    @Test
    public void withoutTheStoreRateFallsBackToTheBrowser() {
        TestAccount.loadConfig();
        Intent rate = rate();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertNull(rate.getComponent());
        assertEquals(TestAccount.prefs().getString("android_version_apk"), rate.getDataString());
    }
}
