package com.beltebex.six.view.user.name;

import android.widget.EditText;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Change the user name from the profile, within the configured length. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameActivityTest {

    private ModifyUserNameActivity save(String name) {
        TestAccount.signUp();
        ModifyUserNameActivity screen = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.new_name)).setText(name);
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        return screen;
    }

    @Test
    public void theNewNameIsSavedOnTheServerAndKept() {
        String name = TestAccount.uniqueName();
        ModifyUserNameActivity screen = save(name);
        TestServer.waitUntil(screen::isFinishing);
        assertEquals(name, TestAccount.prefs().getString("key_user_name"));
        assertEquals(name, TestAccount.ask("users/detail/").getAsJsonObject("info").get("user_name").getAsString());
    }

    @Test
    public void aNameLongerThanTheConfigAllowsIsRefused() {
        ModifyUserNameActivity screen = save("abcdefghijklmnopq");
        assertEquals(screen.getString(R.string.modify_user_name_max, 16), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
