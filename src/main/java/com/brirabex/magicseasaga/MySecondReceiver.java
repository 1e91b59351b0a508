/*
 * Posts a single local notification, id 4, built from the fourth set of header, text and
 * small-text keys in the app's private preferences, and opens MainActivity when tapped. Unlike
 * MyReceiver it never marks the set as used and applies no fallback, so each broadcast reposts the
 * same stored texts and replaces the previous id-4 notification. Its createNotificationChannel
 * matches MyReceiver's and registers the same channel id, so both receivers post to one channel.
 */
package com.brirabex.magicseasaga;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class MySecondReceiver extends BroadcastReceiver {
    /**
     * Same channel id, name and settings as MyReceiver's version; on O and later whichever
     * receiver runs first creates it, and later calls leave the user's changes in place. Below O
     * it returns null.
     */
    public static String createNotificationChannel(Context context) {
        final String NOTIFICATION_CHANNEL_ID = "Channel_id";
        // The user-visible name of the channel.
        final CharSequence channelName = "Application_name";
        // The user-visible description of the channel.
        final String channelDescription = "Application_name Alert";
        int channelPriority = NotificationManager.IMPORTANCE_DEFAULT;
        boolean enableVibration = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, channelPriority);
            mChannel.setDescription(channelDescription);
            mChannel.enableVibration(enableVibration);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            assert mNotificationManager != null;
            mNotificationManager.createNotificationChannel(mChannel);
            return NOTIFICATION_CHANNEL_ID;
        }
        else
            return null;
    }
    /**
     * The index is fixed at 4, so this notification never collides with MyReceiver's ids 1 to 3.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int index = 4;
        String header;
        String text;
        String smallText;
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("com.brirabex.magicseasaga", Context.MODE_PRIVATE);
        // There is no check for missing keys: an absent set shows the literal defaults "t", "tt"
        // and "ttt" as title, body and ticker.
        header = preferences.getString("com.brirabex.magicseasaga.header4", "t");
        text = preferences.getString("com.brirabex.magicseasaga.text4", "tt");
        smallText = preferences.getString("com.brirabex.magicseasaga.smalltext4", "ttt");
        Resources res = context.getApplicationContext().getResources();
        // Returns 0 when the drawable is absent.
        int icon = res.getIdentifier("app_icon", "drawable", "com.brirabex.magicseasaga");
        Intent notificationIntent = new Intent(context, MainActivity.class);
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            if (notificationIntent != null) {
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Created before the builder so the channel exists when the notification is
                // posted.
                String NOTIFICATION_CHANNEL_ID = createNotificationChannel(context);
                // FLAG_ONE_SHOT lets the pending intent fire only once; request code 4 keeps it
                // apart from MyReceiver's.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        index, notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder b = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
                // The later setDefaults call overrides DEFAULT_ALL and leaves lights and sound; on
                // O and later the channel decides these.
                b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(icon)
                        .setTicker(smallText).setContentTitle(header)
                        .setContentText(text)
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                        .setContentIntent(contentIntent)
                        .setContentInfo("");
                if (nm != null) {
                    // Id 4 makes each broadcast replace the previous notification from this
                    // receiver rather than stacking a new one.
                    nm.notify(index, b.build());
                }
            }
        } else {
            if (notificationIntent != null) {
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with no flags means that on older versions this is the same
                // PendingIntent MyReceiver uses, since both wrap an identical MainActivity intent.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context,
                        0,
                        notificationIntent,
                        0);

                // The builder constructor without a channel serves versions below O, where
                // channels do not exist.
                NotificationCompat.Builder b = new NotificationCompat.Builder(context);
                b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(icon)
                        .setTicker(smallText).setContentTitle(header)
                        .setContentText(text)
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                        .setContentIntent(contentIntent)
                        .setContentInfo("");
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(index, b.build());
                }
            }
        }
    }
}
