/*
 * Posts a local notification when a broadcast arrives, taking its texts from up to three numbered
 * sets of header, text and small-text keys in the app's private preferences. onReceive picks the
 * first set whose header lacks "@" and writes "@" into that header so the next broadcast moves on.
 * It substitutes fixed fallback strings when any chosen string contains "@", "#" or "tt".
 * createNotificationChannel registers the channel the notification posts to on Android O and
 * later, and tapping the notification opens MainActivity under an id equal to the chosen set
 * number.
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

public class MyReceiver extends BroadcastReceiver {
    /**
     * Registers channel "Channel_id" at default importance with vibration on and returns its id on
     * API 26 and later; below that it creates nothing and returns null. onReceive calls it only on
     * the O-and-later path, on every broadcast, and re-creating an existing channel keeps the
     * user's settings.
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
     * The defaults "t", "tt" and "ttt" matter: a missing text key reads as "tt", which the
     * fallback check catches.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int index;
        String header;
        String text;
        String smallText;
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("com.brirabex.magicseasaga", Context.MODE_PRIVATE);
        // Each "@" test asks whether that set was already shown; a missing header reads as "t", so
        // an absent set counts as unshown and is chosen.
        if (preferences.getString("com.brirabex.magicseasaga.header1", "t").contains("@")) {
            if (preferences.getString("com.brirabex.magicseasaga.header2", "t").contains("@")) {
                // Once sets 1 and 2 are marked, set 3 is read the same way in both branches; if
                // its header already holds "@", the fallback check replaces all three strings.
                // Repeated broadcasts after all three sets are used therefore keep posting the
                // fallback under id 1.
                if (preferences.getString("com.brirabex.magicseasaga.header3", "t").contains("@")) {
                    header = preferences.getString("com.brirabex.magicseasaga.header3", "t");
                    text = preferences.getString("com.brirabex.magicseasaga.text3", "tt");
                    smallText = preferences.getString("com.brirabex.magicseasaga.smalltext3", "ttt");
                    // commit() writes synchronously before the notification is built, so a
                    // broadcast that arrives next already sees this set as used; only the header
                    // is overwritten, and the text keys keep their old values.
                    preferences.edit().putString("com.brirabex.magicseasaga.header3", "@").commit();
                    index = 3;
                } else {
                    header = preferences.getString("com.brirabex.magicseasaga.header3", "t");
                    text = preferences.getString("com.brirabex.magicseasaga.text3", "tt");
                    smallText = preferences.getString("com.brirabex.magicseasaga.smalltext3", "ttt");
                    preferences.edit().putString("com.brirabex.magicseasaga.header3", "@").commit();
                    index = 3;
                }
            } else {
                header = preferences.getString("com.brirabex.magicseasaga.header2", "t");
                text = preferences.getString("com.brirabex.magicseasaga.text2", "tt");
                smallText = preferences.getString("com.brirabex.magicseasaga.smalltext2", "ttt");
                preferences.edit().putString("com.brirabex.magicseasaga.header2", "@").commit();
                index = 2;
            }
        } else {
            header = preferences.getString("com.brirabex.magicseasaga.header1", "t");
            text = preferences.getString("com.brirabex.magicseasaga.text1", "tt");
            smallText = preferences.getString("com.brirabex.magicseasaga.smalltext1", "ttt");
            preferences.edit().putString("com.brirabex.magicseasaga.header1", "@").commit();
            index = 1;
        }
        // Example: set 1 with header "Hi" but no text1 key gives text "tt", so the fallback
        // applies; a stored string that contains "tt" anywhere, or any "#", triggers it too.
        if (header.contains("@") || text.contains("@") || smallText.contains("@") ||
                header.contains("#") || text.contains("#") || smallText.contains("#") ||
                header.contains("tt") || text.contains("tt") || smallText.contains("tt")) {
            header = "Мы соскучились!";
            text = "Туртлайнс";
            smallText = "Пожалуйста, давай поиграем!";
            // The fallback always posts as id 1, replacing any notification still showing under
            // that id.
            index = 1;
        }
        Resources res = context.getApplicationContext().getResources();
        // getIdentifier returns 0 when no drawable named app_icon exists in that package.
        int icon = res.getIdentifier("app_icon", "drawable", "com.brirabex.magicseasaga");
        Intent notificationIntent = new Intent(context, MainActivity.class);
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            if (notificationIntent != null) {
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // On O and later the channel must exist before the builder posts to it, so it is
                // created first.
                String NOTIFICATION_CHANNEL_ID = createNotificationChannel(context);
                // FLAG_ONE_SHOT lets the pending intent fire only once; the request code is the
                // notification id, so each showing notification has its own pending intent.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        index, notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder b = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
                // The second setDefaults call replaces the first, so only default lights and sound
                // are requested; on O and later the channel's settings govern sound and vibration.
                b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(icon)
                        .setTicker(smallText).setContentTitle(header)
                        .setContentText(text)
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                        .setContentIntent(contentIntent)
                        .setContentInfo("");
                if (nm != null) {
                    // Using the set number as id lets sets 1, 2 and 3 show side by side, while a
                    // repeat of the same id replaces the earlier notification.
                    nm.notify(index, b.build());
                }
            }
        } else {
            if (notificationIntent != null) {
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Below O the request code is 0 and the flags are 0, so this path and
                // MySecondReceiver's older-version path resolve to the same PendingIntent for the
                // same MainActivity intent.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context,
                        0,
                        notificationIntent,
                        0);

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
