package com.beltebex.six.view.setting.notify;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltebex.six.R;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notification preferences follow the server and changes are saved there. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    private static JsonObject settings() {
        return TestAccount.ask("user_setting/info/").getAsJsonObject("info");
    }

    @Test
    public void showsTheServerSettingsAndSavesChanges() {
        TestAccount.signUp();
        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        CheckBox voice = screen.findViewById(R.id.toggle_voice);
        TestServer.waitUntil(voice::isChecked);
        assertEquals("22:00", ((TextView) screen.findViewById(R.id.from_time)).getText().toString());

        screen.findViewById(R.id.toggle_time).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time_layout).getVisibility());
        screen.findViewById(R.id.from_time_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestServer.waitUntil(() -> "23:30".equals(CustomSharedPreferences.getInstance().getStringValue("dnd_start_hour")));
        TestServer.waitUntil(() -> "1".equals(CustomSharedPreferences.getInstance().getStringValue("dnd_open")));
        JsonObject saved = settings();
        assertEquals("1", saved.get("dnd_open").getAsString());
        assertEquals("23:30", saved.get("dnd_start_hour").getAsString());
        assertTrue(((CheckBox) screen.findViewById(R.id.toggle_shock)).isChecked());
        assertEquals("23:30", ((TextView) screen.findViewById(R.id.from_time)).getText().toString());
    }
}
