package com.beltebex.six.view.find.password;

import android.widget.EditText;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Ask for a password reset from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private ForgetPasswordActivity submit(String email) {
        TestServer.use();
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        screen.findViewById(R.id.submit).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void aKnownEmailGetsTheResetMail() {
        ForgetPasswordActivity screen = submit("mika@seed.example");
        assertEquals(screen.getString(R.string.forget_success), ShadowToast.getTextOfLatestToast());
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void anUnknownEmailShowsTheServerMessage() {
        ForgetPasswordActivity screen = submit("nobody@test.example");
        assertEquals("No account uses this email", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
