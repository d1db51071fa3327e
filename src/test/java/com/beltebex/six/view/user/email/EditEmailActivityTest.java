package com.beltebex.six.view.user.email;

import android.app.Activity;
import android.widget.EditText;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Change the account's email. */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {

    @Test
    public void theNewEmailIsSavedOnTheServerAndKept() {
        TestAccount.signUp();
        EditEmailActivity screen = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        String email = TestAccount.uniqueName() + "@test.example";
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        TestServer.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(email, TestAccount.prefs().getString("email"));
        assertEquals(email, TestAccount.ask("users/detail/").getAsJsonObject("info").get("email").getAsString());
    }
}
