package com.beltebex.six.view.bind.email;

import android.widget.EditText;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.login.IP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A Facebook account binds an email and password, then signs in with them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBindEmailTest {

    @Test
    public void bindingLetsTheSocialAccountSignInByEmail() {
        TestServer.use();
        IP login = new IP(RuntimeEnvironment.getApplication(), null);
        login.loginFacebook("fb-" + System.nanoTime());
        TestServer.waitUntil(() -> !TestAccount.prefs().getString("key_token").isEmpty());

        ActivityBindEmail screen = Robolectric.buildActivity(ActivityBindEmail.class).setup().get();
        String email = TestAccount.uniqueName() + "@test.example";
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(TestAccount.PASSWORD);
        screen.findViewById(R.id.tv_bind).performClick();
        TestServer.waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.bind_email_success), ShadowToast.getTextOfLatestToast());
        assertEquals(email, TestAccount.prefs().getString("email"));

        TestAccount.prefs().put("key_token", "");
        login.loginEmail(email, TestAccount.PASSWORD);
        TestServer.waitUntil(() -> !TestAccount.prefs().getString("key_token").isEmpty());
        assertEquals("facebook", TestAccount.prefs().getString("key_user_type"));
    }
}
