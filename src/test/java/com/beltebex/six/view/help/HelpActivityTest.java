package com.beltebex.six.view.help;

import android.webkit.WebView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The help pages, opened from the Me tab's help row (no extras). */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private String loadedUrl() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        return shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void signedInLoadsTheHelpListThroughTheAutoLogin() {
        TestAccount.signUp();
        assertEquals("https://www.helpsite.example/login/auto.html?uid=" + TestAccount.prefs().getString("key_user_id")
                + "&code=" + TestAccount.prefs().getString("key_token")
                + "&redirect=https://www.helpsite.example/for_app/help_list/", loadedUrl());
    }

    @Test
    public void signedOutLoadsTheHelpList() {
        assertEquals("https://www.helpsite.example/for_app/help_list/", loadedUrl());
    }
}
