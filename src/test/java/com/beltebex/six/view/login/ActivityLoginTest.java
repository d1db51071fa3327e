package com.beltebex.six.view.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.utils.MD5Utils;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.bind.email.ActivityBindEmail;
import com.beltebex.six.view.login.facebook.ActivityLoginFacebook;
import com.beltebex.six.view.login.google.ActivityLoginGoogle;
import com.beltebex.six.view.setting.SettingActivity;
import com.beltebex.six.view.user.name.ModifyUserNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with email, Facebook and Google, and where the app goes next. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    private final CaiDaoSharedPreferences prefs = TestAccount.prefs();

    private ActivityLogin open(Intent intent) {
        TestServer.use();
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    private void signIn(ActivityLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Taps a social button and plays the sign-in screen's part: it hands the token back. */
    private Intent social(ActivityLogin login, int button, Class<? extends Activity> screen, String token) {
        login.findViewById(button).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("token", token));
        TestServer.waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void emailSignInStoresTheUserAndCloses() {
        ActivityLogin login = open(new Intent());
        signIn(login, "mika@seed.example", "reader123");
        TestServer.waitUntil(login::isFinishing);
        assertFalse(prefs.getString("key_token").isEmpty());
        assertEquals("MikaReads", prefs.getString("key_user_name"));
        assertEquals("mangaonline", prefs.getString("key_user_type"));
        assertEquals("mika@seed.example", prefs.getString("email"));
        assertEquals(MD5Utils.Md5Encryption("reader123"), prefs.getString("md_p"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void fromTheChapterListTag4OpensSettings() {
        ActivityLogin login = open(new Intent().putExtra("from_activity_tag", 4));
        signIn(login, "studio@seed.example", "studio123");
        TestServer.waitUntil(login::isFinishing);
        assertEquals(1, prefs.getInt("key_of_is_vip"));
        assertEquals(SettingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        ActivityLogin login = open(new Intent());
        signIn(login, "mika@seed.example", "nope");
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(prefs.getString("key_token").isEmpty());
    }

    @Test
    public void emptyEmailIsRefusedOnTheField() {
        ActivityLogin login = open(new Intent());
        signIn(login, " ", "reader123");
        assertEquals(login.getString(R.string.login_email_null), ((EditText) login.findViewById(R.id.email)).getError());
        assertTrue(prefs.getString("md_p").isEmpty());
    }

    @Test
    public void facebookSignInOfANewAccountAsksForAUserName() {
        Intent next = social(open(new Intent()), R.id.login_1, ActivityLoginFacebook.class, "fb-" + System.nanoTime());
        assertEquals(ModifyUserNameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("no_back", false));
        assertEquals("facebook", prefs.getString("key_user_type"));
        assertFalse(prefs.getString("key_token").isEmpty());
    }

    @Test
    public void googleSignInThatTheServiceRefusesIsShown() {
        ActivityLogin login = open(new Intent());
        login.findViewById(R.id.login_2).performClick();
        Intent toGoogle = shadowOf(login).getNextStartedActivity();
        ActivityLoginGoogle google = Robolectric.buildActivity(ActivityLoginGoogle.class, toGoogle).setup().get();
        // The SDK's sign-in screen answers without an account.
        shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(google.isFinishing());
        shadowOf(login).receiveResult(toGoogle, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        assertEquals(shadowOf(google).getResultIntent().getStringExtra("error"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleSignInOfANamedAccountWithoutEmailOffersBinding() {
        TestAccount.loadConfig();
        String token = "gg-" + System.nanoTime();
        Intent naming = social(open(new Intent()), R.id.login_2, ActivityLoginGoogle.class, token);
        ModifyUserNameActivity name = Robolectric.buildActivity(ModifyUserNameActivity.class, naming).setup().get();
        ((EditText) name.findViewById(R.id.new_name)).setText(TestAccount.uniqueName());
        shadowOf(name).clickMenuItem(R.id.menu_save);
        TestServer.waitUntil(name::isFinishing);

        Intent next = social(open(new Intent()), R.id.login_2, ActivityLoginGoogle.class, token);
        assertEquals(ActivityBindEmail.class.getName(), next.getComponent().getClassName());
        assertEquals("google", prefs.getString("key_user_type"));
    }
}
