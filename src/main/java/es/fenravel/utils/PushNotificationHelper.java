/*
 * Builds and posts, or cancels, the app's system notifications through NotificationManager. They
 * are grouped into thermometer, regular and video-call channels and use the fixed ids 1000 to
 * 1004. The public show methods all feed showNotification. On Android 8.0 and later it creates the
 * channel before each post, then builds an auto-cancelling notification and posts it under a fixed
 * id, so a new post replaces the previous one with that id. Regular and video-call posts are
 * skipped when the notifications setting in PreferencesUtil is off.
 * createChildThermometerServiceNotification only builds a notification and hands it back.
 */
package es.fenravel.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import es.fenravel.R;

public class PushNotificationHelper {

    /**
     * The ids are what the system uses to look up a channel. The titles are the names the user
     * sees in the app's notification settings.
     */
    private static final String THERMOMETER_CHANNEL_ID = "THERMOMETER_CHANNEL_ID";
    private static final String THERMOMETER_CHANNEL_TITLE = "Thermometer monitor";
    private static final String REGULAR_CHANNEL_ID = "App notifications";
    private static final String REGULAR_CHANNEL_TITLE = "App notifications";
    private static final String VIDEO_CALL_CHANNEL_ID = "VIDEO_CALL_CHANNEL_ID";
    private static final String VIDEO_CALL_CHANNEL_TITLE = "Channel for video calls";

    /**
     * Posting again under one of these ids replaces the notification shown with it, and cancel
     * takes the same ids.
     */
    public static final int THERMOMETER_NOTIFICATION_ID_MONITOR_ACTIVE = 1000;
    public static final int THERMOMETER_NOTIFICATION_ID_MONITOR_STOPPED = 1001;
    public static final int VIDEO_CALL_NOTIFICATION_ID = 1002;
    public static final int VIDEO_CALL_INFO_NOTIFICATION_ID = 1003;
    public static final int REGULAR_NOTIFICATION_ID = 1004;

    /**
     * Varargs lets one call remove several notifications. A null context or missing service
     * returns without doing anything.
     */
    public static void cancel(Context context, int... notificationId) {
        if (context == null) {
            return;
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        // Walks the array from the end. For example, with ids {1002, 1003}, i goes to 1 and then
        // 0, so 1003 is cancelled before 1002.
        int i = notificationId.length;
        while (--i >= 0) {
            mNotificationManager.cancel(notificationId[i]);
        }
    }

    /**
     * Removes both the ready/error notification (1002) and the info notification (1003).
     */
    public static void cancelVideoCallNotifications(Context context) {
        cancel(context, VIDEO_CALL_NOTIFICATION_ID, VIDEO_CALL_INFO_NOTIFICATION_ID);
    }

    /**
     * Removes only id 1002, leaving any info notification under 1003 on screen.
     */
    public static void cancelVideoCallNotification(Context context) {
        cancel(context, VIDEO_CALL_NOTIFICATION_ID);
    }

    /**
     * A null intent leaves the notification with no action on tap. Because of setAutoCancel,
     * tapping still dismisses it.
     */
    private static void showNotification(Context context,
                                         String channelId, CharSequence channelTitle, int notificationId,
                                         CharSequence title, CharSequence message,
                                         @Nullable PendingIntent intent) {
        if (context == null) {
            return;
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // repeating this before every post keeps the channel present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationChannel channel =
                    new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        // DEFAULT_ALL turns on the default sound, vibration and lights. VISIBILITY_PUBLIC shows
        // the full content on the lock screen.
        final Notification notification =
                new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(intent)
                .setContentText(message)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
        mNotificationManager.notify(notificationId, notification);
    }



    /**
     * Returns the notification without posting it or attaching a tap intent. monitorMode chooses
     * the monitoring title, and false chooses the regulation title.
     */
    public static Notification createChildThermometerServiceNotification(Context context,
                                                                         boolean monitorMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                NotificationChannel channel =
                        new NotificationChannel(THERMOMETER_CHANNEL_ID,
                                THERMOMETER_CHANNEL_TITLE, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        return new NotificationCompat.Builder(context, THERMOMETER_CHANNEL_ID)
                .setContentTitle(TextManager.getText(context,
                        monitorMode ? R.string.thermometer_baby_measure_monitoring_label :
                                R.string.thermometer_baby_measure_regulation_label))
                .setSmallIcon(R.drawable.ic_notification)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
    }

    /**
     * Unlike the other show methods, this post does not depend on the notifications setting.
     */
    public static void showThermometerMonitorStopped(Context context) {
        if (context == null) {
            return;
        }
        showNotification(context,
                THERMOMETER_CHANNEL_ID, THERMOMETER_CHANNEL_TITLE,
                THERMOMETER_NOTIFICATION_ID_MONITOR_STOPPED, TextManager.getText(context,
                        R.string.thermometer_baby_measure_push_switch_off_title),
                TextManager.getText(context,
                        R.string.thermometer_baby_measure_push_switch_off_message),
                null);
    }


    public static void showRegularNotification(Context context,
                                               CharSequence title, CharSequence message,
                                               @Nullable PendingIntent intent) {
        // Posts nothing when the user has turned notifications off.
        if (PreferencesUtil.isSettingGetNotifications()) showNotification(context,
                REGULAR_CHANNEL_ID, REGULAR_CHANNEL_TITLE,
                REGULAR_NOTIFICATION_ID,
                title, message, intent);
    }

    public static void showVideoCallInfo(Context context,
                                         CharSequence title, CharSequence message,
                                         @Nullable PendingIntent intent) {
        if (PreferencesUtil.isSettingGetNotifications()) showNotification(context,
                VIDEO_CALL_CHANNEL_ID, VIDEO_CALL_CHANNEL_TITLE,
                VIDEO_CALL_INFO_NOTIFICATION_ID,
                        title, message, intent);

    }

    /**
     * Shares id 1002 with showVideoCallError, so whichever of the two is posted last replaces the
     * other.
     */
    public static void showVideoCallReady(Context context, @Nullable PendingIntent intent) {
        if (PreferencesUtil.isSettingGetNotifications()) showNotification(context,
                VIDEO_CALL_CHANNEL_ID, VIDEO_CALL_CHANNEL_TITLE,
                VIDEO_CALL_NOTIFICATION_ID,
                "Video call", "Click to start video call with doctor",
                intent);
    }

    /**
     * Posts with no tap intent, so tapping only dismisses the notification.
     */
    public static void showVideoCallError(Context context) {
        if (PreferencesUtil.isSettingGetNotifications()) showNotification(context,
                VIDEO_CALL_CHANNEL_ID, VIDEO_CALL_CHANNEL_TITLE,
                VIDEO_CALL_NOTIFICATION_ID,
                "Video call", "Error to start video call with doctor",
                null);
    }
}
