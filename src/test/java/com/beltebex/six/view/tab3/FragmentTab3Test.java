package com.beltebex.six.view.tab3;

import android.content.Intent;
import android.view.View;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.about.ActivityAbout;
import com.beltebex.six.view.buy.ActivityBuyVipPayPal;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.help.HelpActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.login.IP;
import com.beltebex.six.view.main.ActivityMain;
import com.beltebex.six.view.message.MessageActivity;
import com.beltebex.six.view.person_page.PersonPageActivity;
import com.beltebex.six.view.setting.SettingActivity;
import com.beltebex.six.view.source.SourceActivity;
import com.beltebex.six.view.user.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, opened from the main screen's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTab3Test {

    private static final int[] ROWS = {R.id.root_header, R.id.root_remove_ads, R.id.root_home_page, R.id.root_message,
            R.id.root_language, R.id.root_set, R.id.root_share, R.id.root_feedback, R.id.root_help, R.id.root_about,
            R.id.root_privacy};

    private ActivityMain main;

    /** The Me tab's view, after a tap on the bottom bar's fourth tab. */
    private View openMeTab() {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab3).performClick();
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Tab3Fragment") != null);
        shadowOf(main).clearNextStartedActivities();
        return main.getSupportFragmentManager().findFragmentByTag("Tab3Fragment").requireView();
    }

    private Intent click(View tab, int row) {
        tab.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void signedOutEveryRowOpensTheLogin() {
        TestServer.use();
        View tab = openMeTab();
        assertEquals(View.GONE, tab.findViewById(R.id.ic_vip).getVisibility());
        for (int row : ROWS) {
            assertEquals(ActivityLogin.class.getName(), click(tab, row).getComponent().getClassName());
        }
    }

    @Test
    public void signedInEachRowOpensItsScreenAndTheVipBadgeShows() {
        TestAccount.loadConfig();
        CaiDaoSharedPreferences prefs = TestAccount.prefs();
        new IP(RuntimeEnvironment.getApplication(), null).loginEmail("studio@seed.example", "studio123");
        TestServer.waitUntil(() -> !prefs.getString("key_token").isEmpty());
        View tab = openMeTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ic_vip).getVisibility());

        assertEquals(UserInfoActivity.class.getName(), click(tab, R.id.root_header).getComponent().getClassName());
        assertEquals(ActivityBuyVipPayPal.class.getName(), click(tab, R.id.root_remove_ads).getComponent().getClassName());
        Intent person = click(tab, R.id.root_home_page);
        assertEquals(PersonPageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(prefs.getString("key_user_id"), person.getStringExtra("user_id"));
        assertEquals(MessageActivity.class.getName(), click(tab, R.id.root_message).getComponent().getClassName());
        Intent source = click(tab, R.id.root_language);
        assertEquals(SourceActivity.class.getName(), source.getComponent().getClassName());
        assertTrue(source.getBooleanExtra("showMenu", false));
        assertEquals(SettingActivity.class.getName(), click(tab, R.id.root_set).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), click(tab, R.id.root_feedback).getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, click(tab, R.id.root_share).getAction());
        assertEquals(HelpActivity.class.getName(), click(tab, R.id.root_help).getComponent().getClassName());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.help_new).getVisibility());
        assertTrue(prefs.getBoolean("key_new_help"));
        assertEquals(ActivityAbout.class.getName(), click(tab, R.id.root_about).getComponent().getClassName());
        assertEquals("https://www.comicsite.example/policies.html", click(tab, R.id.root_privacy).getDataString());
    }
}
