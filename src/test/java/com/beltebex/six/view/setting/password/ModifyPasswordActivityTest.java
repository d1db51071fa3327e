package com.beltebex.six.view.setting.password;

import android.content.Intent;
import android.widget.EditText;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.view.login.IP;
import com.beltebex.six.view.setting.safe.AccountSafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Change the password from account safety; the new token is kept. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    private ModifyPasswordActivity save(String password, String again) {
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.root_password).performClick();
        Intent next = shadowOf(safe).getNextStartedActivity();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((EditText) screen.findViewById(R.id.password_again)).setText(again);
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        return screen;
    }

    @Test
    public void theNewPasswordSignsInAndTheNewTokenIsKept() {
        String email = TestAccount.signUp();
        String oldToken = TestAccount.prefs().getString("key_token");
        ModifyPasswordActivity screen = save("changed1", "changed1");
        TestServer.waitUntil(screen::isFinishing);
        String newToken = TestAccount.prefs().getString("key_token");
        assertNotEquals(oldToken, newToken);
        assertEquals("success", TestAccount.ask("users/detail/").get("error_code").getAsString());
        TestServer.waitUntil(save("changed2", "changed2")::isFinishing);
        String secondToken = TestAccount.prefs().getString("key_token");

        new IP(RuntimeEnvironment.getApplication(), null).loginEmail(email, "changed2");
        TestServer.waitUntil(() -> !TestAccount.prefs().getString("key_token").equals(secondToken));
    }

    @Test
    public void passwordsThatDoNotMatchAreRefused() {
        TestServer.use();
        ModifyPasswordActivity screen = save("changed1", "changed2");
        EditText again = screen.findViewById(R.id.password_again);
        assertEquals(screen.getString(R.string.modify_password_error_3), again.getError());
        assertFalse(screen.isFinishing());
    }
}
