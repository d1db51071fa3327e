package com.beltebex.six.view.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.utils.MD5Utils;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.policy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register an email account from the login screen, and read the terms. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRegisterTest {

    private ActivityRegister open() {
        TestAccount.loadConfig();
        return Robolectric.buildActivity(ActivityRegister.class).setup().get();
    }

    private void register(ActivityRegister screen, String email, String name, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.username)).setText(name);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.register_button).performClick();
    }

    private String refusal(ActivityRegister screen, String email, String name, String password) {
        ShadowToast.reset();
        register(screen, email, name, password);
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeringSignsTheNewAccountInAndClosesLogin() {
        TestAccount.loadConfig();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        ActivityRegister screen = Robolectric.buildActivity(ActivityRegister.class, toRegister).setup().get();

        screen.findViewById(R.id.privacy_policy).performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, terms).setup().get();
        assertTrue(((TextView) policy.findViewById(R.id.content)).getText().length() > 0);

        String name = TestAccount.uniqueName();
        register(screen, name + "@test.example", name, TestAccount.PASSWORD);
        TestServer.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(name, TestAccount.prefs().getString("key_user_name"));
        assertEquals(name + "@test.example", TestAccount.prefs().getString("email"));
        assertFalse(TestAccount.prefs().getString("key_token").isEmpty());
        assertEquals(MD5Utils.Md5Encryption(TestAccount.PASSWORD), TestAccount.prefs().getString("md_p"));
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aTakenEmailOrNameIsRefusedByTheServer() {
        ActivityRegister screen = open();
        String name = TestAccount.uniqueName();
        assertEquals("This email is already registered", refusal(screen, "mika@seed.example", name, TestAccount.PASSWORD));
        assertEquals("This user name is already taken", refusal(screen, name + "@test.example", "MikaReads", TestAccount.PASSWORD));
        assertTrue(TestAccount.prefs().getString("key_token").isEmpty());
    }

    @Test
    public void aUserNameShorterThanTheConfigAllowsIsRefused() {
        ActivityRegister screen = open();
        assertEquals(screen.getString(R.string.register_error_username_min_length, 3), refusal(screen, "short@test.example", "ab", TestAccount.PASSWORD));
    }

    @Test
    public void anEmptyPasswordIsRefused() {
        ActivityRegister screen = open();
        assertEquals(screen.getString(R.string.register_password_null), refusal(screen, "empty@test.example", TestAccount.uniqueName(), ""));
    }
}
