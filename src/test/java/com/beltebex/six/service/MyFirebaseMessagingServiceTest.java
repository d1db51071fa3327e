package com.beltebex.six.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.beltebex.six.TestServer;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DateUtils;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.launcher.ActivityLauncher;
import com.beltebex.six.view.main.ActivityMain;
import com.beltebex.six.view.message.MessageActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A push message posts a notification that opens the screen its type names. From Android 8
 * the notification channel, not the notification, carries sound and vibration (NotificationCompat
 * drops them), so the shadow below keeps what the app asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyFirebaseMessagingServiceTest.Alerts.class, instrumentedPackages = "androidx.core.app")
public class MyFirebaseMessagingServiceTest {

    /** Keeps the sound and vibration the app sets on a notification, then sets them. */
    @Implements(NotificationCompat.Builder.class)
    public static class Alerts {
        static int asked;
        @RealObject NotificationCompat.Builder real;

        @Implementation
        protected NotificationCompat.Builder setDefaults(int defaults) {
            asked = defaults;
            return reflector(Call.class, real).setDefaults(defaults);
        }

        @ForType(NotificationCompat.Builder.class)
        interface Call {
            @Direct
            NotificationCompat.Builder setDefaults(int defaults);
        }
    }

    @Before
    public void reset() {
        Alerts.asked = 0;
    }

    private final NotificationManager notifications =
            (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Firebase's part: a notification message with its data, handed to the service as FCM does. */
    private static void push(String... data) {
        // Each message comes at a moment of its own: the app numbers a notification by its time.
        long now = DateUtils.getInstance().getCalendar().getTimeInMillis();
        while (DateUtils.getInstance().getCalendar().getTimeInMillis() == now) Thread.yield();
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Seed Library");
        message.putString("gcm.n.body", "Something new");
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
    }

    /** The screen a tap on the notification opens. */
    private static Intent tapOpens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The notification settings as the notification screen stores them. */
    private static void settings(String dndOpen, String dndStart, String dndEnd) {
        CustomSharedPreferences prefs = CustomSharedPreferences.getInstance();
        prefs.putStringValue("dnd_open", dndOpen);
        prefs.putStringValue("dnd_start_hour", dndStart);
        prefs.putStringValue("dnd_end_hour", dndEnd);
        prefs.putStringValue("notice_voice", "1");
        prefs.putStringValue("notice_shock", "1");
    }

    @Test
    public void bookPushOpensTheBookWithSoundAndVibration() {
        settings("0", "22:00", "8:00");
        push("type", "book", "book_id", "2");

        Notification n = shadowOf(notifications).getNotification(2);
        assertEquals("Seed Library", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Something new", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, Alerts.asked);
        assertEquals(BookInfoActivity.class.getName(), tapOpens(n).getComponent().getClassName());
        assertEquals("2", tapOpens(n).getStringExtra("book_id"));
    }

    @Test
    public void otherTypesOpenMessagesOrTheSite() {
        push("type", "msg");
        push("type", "website", "url", "https://www.site-one.example/news");
        push("type", "unknown");

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(3, posted.size());
        int site = 0, messages = 0;
        for (Notification n : posted) {
            Intent tap = tapOpens(n);
            if (Intent.ACTION_VIEW.equals(tap.getAction())) {
                assertEquals("https://www.site-one.example/news", tap.getDataString());
                site++;
            } else {
                assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
                messages++;
            }
        }
        assertEquals(1, site);
        assertEquals(2, messages);
    }

    @Test
    public void duringDoNotDisturbHoursThePushIsSilent() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        settings("1", (hour + 23) % 24 + ":00", (hour + 1) % 24 + ":00");
        push("type", "msg");

        assertEquals(1, shadowOf(notifications).size());
        assertEquals(0, Alerts.asked);
    }

    @Test
    public void websitePushWithoutAddressIsReportedAndNotShown() {
        push("type", "website");

        assertEquals(0, shadowOf(notifications).size());
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable instanceof NullPointerException);
    }

    @Test
    public void trayTapThroughTheLauncherRoutesTheSame() {
        TestServer.use();
        CustomSharedPreferences.getInstance().setBooleanValue("key_of_set_site", true);
        // the system starts the launcher with the message's data as extras
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("type", "book").putExtra("book_id", "3");
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, tap).setup().get();
        Intent[] main = new Intent[1];
        TestServer.waitUntil(() -> (main[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(ActivityMain.class.getName(), main[0].getComponent().getClassName());

        ActivityMain screen = Robolectric.buildActivity(ActivityMain.class, main[0]).setup().get();
        Intent book;
        do {
            book = shadowOf(screen).getNextStartedActivity();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(book.getAction()));
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("3", book.getStringExtra("book_id"));
    }
}
