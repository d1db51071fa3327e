/*
 * Turns Firebase Cloud Messaging events into stored token state and visible system notifications.
 * onNewToken keeps the current token in shared preferences, saving any previous one and a status
 * flag for other code to read. onMessageReceived passes only messages that carry a notification
 * payload to sendNotification. sendNotification picks the activity or web link to open from the
 * data map, builds the notification, and applies sound and vibration from the user's notice and
 * do-not-disturb preferences. On Android 8.0 and later, createNotificationChannel registers the
 * one channel that every notification is posted to.
 */
package com.beltebex.six.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.beltebex.six.R;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DateUtils;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.message.MessageActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id passed to the builder on every API level; only on API 26 and later is a channel
     * with this id registered, and older versions do not use it.
     */
    private static final String CHANNEL_ID = "MangaTag";
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Status 1 marks a first token and status 2 a replacement, with the previous token kept
        // under the old-token key. Example: receiving tokens A then B leaves token=B, old=A,
        // status=2.
        if(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_firebase_token"))){
            CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_token",s);
            CustomSharedPreferences.getInstance().putIntValue("key_of_firebase_token_status",1);
        }else{
            //保存旧token,并记录新token
            CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_old_token",
                    CustomSharedPreferences.getInstance().getStringValue("key_of_firebase_token"));
            CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_token",s);
            CustomSharedPreferences.getInstance().putIntValue("key_of_firebase_token_status",2);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        // Data-only messages have no notification part and produce nothing here.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage);
        }
    }

    private void sendNotification(RemoteMessage messageBody){
        // Starts as an empty intent, so the website branch sets only an action and a URL and
        // leaves Android to resolve which app views it.
        Intent intent = new Intent();
        // Stays null except for book messages; it later decides the notification id.
        String bookId = null;
        if(messageBody.getData() == null){
            intent = new Intent(this, MessageActivity.class);
        }else{
            // msg and any unknown type open MessageActivity, book opens BookInfoActivity with
            // book_id as an extra, and website opens the url with ACTION_VIEW.
            if("msg".equals(messageBody.getData().get("type"))){
                intent = new Intent(this, MessageActivity.class);
            }else if("book".equals(messageBody.getData().get("type"))){
                intent = new Intent(this, BookInfoActivity.class);
                bookId = messageBody.getData().get("book_id");
                intent.putExtra("book_id", bookId);
            }else if("website".equals(messageBody.getData().get("type"))){
                // If building the view intent throws, the exception goes to Crashlytics and no
                // notification is posted.
                try{
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(messageBody.getData().get("url"));
                    intent.setData(content_url);
                }catch(Exception exception){
                    Crashlytics.logException(exception);
                    return;
                }
            }else{
                intent = new Intent(this, MessageActivity.class);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time in milliseconds, cut to its low 32 bits by intValue, is the request
        // code, so each notification gets its own PendingIntent. With one shared code,
        // FLAG_UPDATE_CURRENT would rewrite the extras, such as book_id, of earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                Long.valueOf(DateUtils.getInstance().getCalendar().getTimeInMillis()).intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel();
        } else {
            channelId = CHANNEL_ID;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        // Accent color and the launcher icon as large icon are set only from Lollipop on; older
        // versions get just the small icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            notificationBuilder.setLargeIcon(icon);
        }else{
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }
        // Falls back to the app name when there is no notification part, which onMessageReceived
        // already rules out for messages coming through it.
        notificationBuilder.setContentTitle(messageBody.getNotification() == null ?
                getString(R.string.app_name) :
                messageBody.getNotification().getTitle());
        notificationBuilder.setContentText(messageBody.getNotification() == null ?
                getString(R.string.app_name) :
                messageBody.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        // Every notification is posted in the same group and marked as its summary.
        notificationBuilder.setGroup("group_key_of_notification");
        notificationBuilder.setGroupSummary(true);
        // With do-not-disturb off, notice_voice and notice_shock set to "1" enable default sound,
        // vibration or both. With it on, they apply only in the three time cases below, and
        // otherwise no defaults are set.
        if("1".equals(CustomSharedPreferences.getInstance().getStringValue("dnd_open"))){
            // 开启了勿扰模式
            String dndStartHour = CustomSharedPreferences.getInstance().getStringValue("dnd_start_hour");
            String dndEndHour = CustomSharedPreferences.getInstance().getStringValue("dnd_end_hour");
            // Start and end are read as "HH:mm" strings; index 0 is the hour and index 1 the
            // minute.
            String[] startHours = dndStartHour.split(":");
            String[] endHours = dndEndHour.split(":");
            int currentHour = DateUtils.getInstance().getCurrentHour();
            int currentMinute = DateUtils.getInstance().getCurrentMinute();
            // Example with start 22:30 and end 07:15: at 12:05, hour 12 is below 22 and above 7,
            // so this case applies. At 22:10 the next case applies, since minute 10 is before 30.
            // At 07:20 the third applies, since 20 is after 15. At 23:00 or 03:00 none applies.
            if(currentHour < Integer.valueOf(startHours[0]) && currentHour > Integer.valueOf(endHours[0])){
                //允许提示声音和震动
                if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice")) &&
                        "1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND);
                }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }else if(currentHour == Integer.valueOf(startHours[0]) && currentMinute < Integer.valueOf(startHours[1])){
                //在起始时间之前可以
                if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice")) &&
                        "1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND);
                }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }else if(currentHour == Integer.valueOf(endHours[0]) && currentMinute > Integer.valueOf(endHours[1])){
                //在结束时间之后可以
                if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice")) &&
                        "1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND);
                }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }
        }else{
            // 没有开启勿扰模式
            if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice")) &&
                    "1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND);
            }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice"))){
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }else if("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))){
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Book notifications use the parsed book id as their id, so a new one for the same
            // book replaces the old one; others use the truncated timestamp and each gets its own
            // entry.
            if(bookId == null){
                notificationManager.notify(Long.valueOf(DateUtils.getInstance().getCalendar().getTimeInMillis()).intValue()/* ID of notification */, notificationBuilder.build());
            }else{
                notificationManager.notify(Integer.valueOf(bookId), notificationBuilder.build());
            }
        }
    }

    @TargetApi(26)
    private String createNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        String id = CHANNEL_ID;
        String name = "Notification Service";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // High importance lets notifications on this channel make sound and appear as heads-up;
        // creating a channel whose id already exists reuses it instead of adding a second one.
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        // Configure the notification channel.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
        return id;
    }
}
