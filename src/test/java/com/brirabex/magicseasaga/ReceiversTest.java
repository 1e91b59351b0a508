/*
 * Checks MyReceiver and MySecondReceiver under Robolectric by storing reminder texts in shared
 * preferences and sending each receiver a broadcast through the application. It then reads back
 * the posted notification and the preferences the receiver changed. MyReceiver should show slots 1
 * to 3 in turn, overwrite each shown header with "@", and post fixed fallback texts with id 1 when
 * a value holds '#' or is missing. MySecondReceiver should show slot 4 and leave it untouched.
 * Further tests cover the notification channel, its absence below API 26, and the tap that opens
 * MainActivity.
 */
package com.brirabex.magicseasaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Broadcasts go through the application's context, so the manifest routes them to the receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Joined with a field name and slot number, for example "com.brirabex.magicseasaga.header2",
     * this forms the preference key the tests write and read back.
     */
    private static final String KEY = "com.brirabex.magicseasaga.";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE, and the tests read the receivers' "@" markings back from this same
     * file.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("com.brirabex.magicseasaga", 0);
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private void store(int slot, String header, String text, String smallText) {
        // commit() finishes the write before it returns, so the broadcast that follows sees these
        // values.
        preferences.edit().putString(KEY + "header" + slot, header).putString(KEY + "text" + slot, text)
                .putString(KEY + "smalltext" + slot, smallText).commit();
    }

    /** Sends one broadcast to the receiver and returns the one notification that it posts. */
    private StatusBarNotification broadcast(Class<?> receiver) {
        // The receivers reuse ids across broadcasts, so clearing first leaves only this
        // broadcast's notification to count.
        manager.cancelAll();
        app.sendBroadcast(new Intent(app, receiver));
        // Broadcast delivery is queued on the main looper, and idling runs the receiver before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarNotification[] posted = manager.getActiveNotifications();
        assertEquals(1, posted.length);
        return posted[0];
    }

    private static void assertShown(StatusBarNotification posted, int id, String header, String text, String smallText) {
        Notification notification = posted.getNotification();
        assertEquals(id, posted.getId());
        assertEquals(header, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small text is checked as the ticker text, not as a field shown in the notification
        // body.
        assertEquals(smallText, notification.tickerText.toString());
    }

    private static void assertFallback(StatusBarNotification posted) {
        assertShown(posted, 1, "Мы соскучились!", "Туртлайнс", "Пожалуйста, давай поиграем!");
    }

    @Test
    public void myReceiverShowsSlotsInTurnThenFallsBack() {
        for (int slot = 1; slot <= 3; slot++) {
            store(slot, "Header " + slot, "Body " + slot, "Ticker " + slot);
        }
        // Each broadcast should show the next unmarked slot under id equal to the slot number,
        // then set that slot's header to "@" so the following broadcast moves past it.
        for (int slot = 1; slot <= 3; slot++) {
            assertShown(broadcast(MyReceiver.class), slot, "Header " + slot, "Body " + slot, "Ticker " + slot);
            assertEquals("@", preferences.getString(KEY + "header" + slot, null));
        }
        // With all three slots marked, a fourth broadcast has nothing left and falls back.
        assertFallback(broadcast(MyReceiver.class));
    }

    @Test
    public void myReceiverFallsBackOnHashOrMissingValue() {
        // The '#' in the text of slot 1 makes it unusable, and slot 2 is given no text at all.
        store(1, "Header 1", "Body #1", "Ticker 1");
        preferences.edit().putString(KEY + "header2", "Header 2").putString(KEY + "smalltext2", "Ticker 2").commit();
        assertFallback(broadcast(MyReceiver.class));
        assertFallback(broadcast(MyReceiver.class));
        // Slot 2's header is still marked even though its missing text led to the fallback.
        assertEquals("@", preferences.getString(KEY + "header2", null));
    }

    @Test
    public void mySecondReceiverPostsSlotFourUnmarked() {
        store(4, "Header 4", "Body 4", "Ticker 4");
        for (int i = 0; i < 2; i++) {
            assertShown(broadcast(MySecondReceiver.class), 4, "Header 4", "Body 4", "Ticker 4");
            // The header keeps its value, so every broadcast shows slot 4 again.
            assertEquals("Header 4", preferences.getString(KEY + "header4", null));
        }
    }

    @Test
    public void channelIsRegisteredAndCarried() {
        // Posting the notification is what registers the channel, so the channel is read only
        // after the broadcast.
        Notification notification = broadcast(MyReceiver.class).getNotification();
        NotificationChannel channel = manager.getNotificationChannel("Channel_id");
        assertEquals("Application_name", channel.getName().toString());
        assertEquals("Application_name Alert", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertTrue(channel.shouldVibrate());
        assertEquals("Channel_id", notification.getChannelId());
        // getIdentifier returns 0 when the drawable is absent, which the next assertion rules out
        // before the ids are compared.
        int icon = app.getResources().getIdentifier("app_icon", "drawable", "com.brirabex.magicseasaga");
        assertNotEquals(0, icon);
        assertEquals(icon, notification.getSmallIcon().getResId());
        assertEquals("Channel_id", MySecondReceiver.createNotificationChannel(app));
    }

    @Test
    public void belowApi26ThereIsNoChannel() {
        int sdk = Build.VERSION.SDK_INT;
        // Sets SDK_INT to 25 (N_MR1) through reflection, and the finally block puts the real value
        // back so later tests do not inherit it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            assertNull(MyReceiver.createNotificationChannel(app));
            assertNull(MySecondReceiver.createNotificationChannel(app));
            // Below API 26 the notification is still posted, just with no channel id.
            assertNull(broadcast(MySecondReceiver.class).getNotification().getChannelId());
            assertNull(manager.getNotificationChannel("Channel_id"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void eachShowingNotificationOpensMainActivityOnTap() throws Exception {
        store(1, "Header 1", "Body 1", "Ticker 1");
        store(2, "Header 2", "Body 2", "Ticker 2");
        // Three notifications are expected, and equal ids would replace one another, so these
        // three broadcasts must post under distinct ids.
        for (Class<?> receiver : new Class<?>[] {MyReceiver.class, MyReceiver.class, MySecondReceiver.class}) {
            app.sendBroadcast(new Intent(app, receiver));
        }
        // A single idle delivers all three queued broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarNotification[] posted = manager.getActiveNotifications();
        assertEquals(3, posted.length);
        for (StatusBarNotification shown : posted) {
            shown.getNotification().contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the start it returns, so each pass through the loop
            // sees the start from its own tap.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
