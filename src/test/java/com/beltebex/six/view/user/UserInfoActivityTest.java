package com.beltebex.six.view.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The own profile shows the account's email and uploads a picked avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheEmailAndUploadsThePickedAvatar() throws Exception {
        String email = TestAccount.signUp();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView shown = screen.findViewById(R.id.email);
        TestServer.waitUntil(() -> email.contentEquals(shown.getText()));

        screen.findViewById(R.id.root_change_head_portrait).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker hands back the photo the user chose.
        File photo = File.createTempFile("photo", ".png");
        try (InputStream in = getClass().getResourceAsStream("/seed/img/avatar.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        TestServer.waitUntil(() -> TestAccount.prefs().getString("key_user_head_pic").contains("files/up/"));
        assertEquals(TestAccount.prefs().getString("key_user_head_pic"),
                TestAccount.ask("users/detail/").getAsJsonObject("info").get("head_pic").getAsString());
    }
}
