package com.beltebex.six.view.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.setting.EventBusClearBookshelf;
import com.beltebex.six.utils.CustomImageUtils;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.login.IP;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen and signing out from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingActivityTest.InstanceIdService.class)
public class SettingActivityTest {

    /** Plays Firebase's part: the instance id is deleted when the app asks. */
    @Implements(FirebaseInstanceId.class)
    public static class InstanceIdService {
        static boolean deleted;

        @Implementation
        protected static FirebaseInstanceId getInstance() {
            return ReflectionHelpers.callConstructor(FirebaseInstanceId.class);
        }

        @Implementation
        protected void deleteInstanceId() {
            deleted = true;
        }
    }

    public static class Shelf {
        boolean cleared;

        @Subscribe
        public void onEvent(EventBusClearBookshelf event) {
            cleared = true;
        }
    }

    private static CustomSharedPreferences prefs() {
        return CustomSharedPreferences.getInstance();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookshelfPrivacyIsSavedOnTheServer() {
        TestAccount.signUp();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.root_account).getVisibility());
        screen.findViewById(R.id.bookshelf_switch).performClick();
        assertEquals("2", prefs().getStringValue("key_of_public_bookshelf"));
        TestServer.waitUntil(() -> "2".equals(TestAccount.ask("users/detail/").getAsJsonObject("info").get("following_privacy").getAsString()));
    }

    @Test
    public void adultContentCacheAndDownloadFolderAreChosenHere() throws Exception {
        TestAccount.loadConfig();
        File cached = new File(CustomImageUtils.getInstance().getImageCacheDir(), "page.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        prefs().putStringValue("key_of_download_path", cached.getParent());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        screen.findViewById(R.id.adult_root).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("2", prefs().getStringValue(Constants.KEY_OF_18));
        assertEquals(screen.getString(R.string.setting_18_close), ((TextView) screen.findViewById(R.id.adult_value)).getText().toString());

        screen.findViewById(R.id.root_clear).performClick();
        confirm();
        TestServer.waitUntil(() -> !cached.exists() && !((Dialog) screen.progressDialog).isShowing());
        assertEquals("0.0B", ((TextView) screen.findViewById(R.id.cache_size)).getText().toString());

        screen.findViewById(R.id.root_download_path).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.internal_storage).performClick();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(root, prefs().getStringValue("key_of_download_path"));
        assertEquals(new File(root, "MangaTag").getAbsolutePath(), ((TextView) screen.findViewById(R.id.download_path)).getText().toString());
    }

    @Test
    public void signingOutClearsTheAccountAndTheShelf() {
        TestServer.use();
        // Play services reads its manifest entry once per process: read it while this app is up,
        // not later on the sign-out's own thread.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        new IP(RuntimeEnvironment.getApplication(), null).loginGoogle("gg-" + System.nanoTime());
        TestServer.waitUntil(() -> !TestAccount.prefs().getString("key_token").isEmpty());
        Shelf shelf = new Shelf();
        EventBus.getDefault().register(shelf);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.root_account).getVisibility());

        screen.findViewById(R.id.sign_out).performClick();
        confirm();
        TestServer.waitUntil(screen::isFinishing);
        EventBus.getDefault().unregister(shelf);
        assertTrue(shelf.cleared);
        assertTrue(InstanceIdService.deleted);
        assertEquals("", prefs().getStringValue("key_token"));
        assertEquals("0", prefs().getStringValue("key_user_id"));
        assertEquals(0, prefs().getIntValue(Constants.KEY_OF_IS_VIP));
        assertFalse(((Dialog) screen.progressDialog).isShowing());
    }
}
