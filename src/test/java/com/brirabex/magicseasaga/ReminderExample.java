package com.brirabex.magicseasaga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the game's engine-side scripts, which are not rebuilt: stores the reminder texts
 * where the receivers read them, sends the broadcasts that Android delivers to the receivers, prints
 * what they post, then taps one notification. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderExample {
    /**
     * This is the same key prefix that ReceiversTest uses for the stored texts.
     */
    private static final String KEY = "com.brirabex.magicseasaga.";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences("com.brirabex.magicseasaga", 0).edit();
        // Slot 4 is filled only for the fifth broadcast, since MyReceiver never shows that slot.
        for (int slot = 1; slot <= 4; slot++) {
            editor.putString(KEY + "header" + slot, "Reminder " + slot)
                    .putString(KEY + "text" + slot, "Your lives are full, come back to level " + slot)
                    .putString(KEY + "smalltext" + slot, "Daily bonus " + slot);
        }
        editor.commit();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification last = null;
        for (int i = 0; i < 5; i++) {
            // The player dismisses what is showing, so each broadcast's notification stands alone.
            manager.cancelAll();
            // Broadcasts 0 to 3 go to MyReceiver and show slots 1 to 3, then the fallback.
            // Broadcast 4 shows slot 4.
            app.sendBroadcast(new Intent(app, i < 4 ? MyReceiver.class : MySecondReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                last = posted.getNotification();
                System.out.println((i < 4 ? "MyReceiver" : "MySecondReceiver") + " posted id "
                        + posted.getId() + ", channel " + last.getChannelId()
                        + ": title \"" + last.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + "\", text \"" + last.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + "\", ticker \"" + last.tickerText + "\"");
            }
        }

        // last holds MySecondReceiver's notification here. If nothing was posted, it would be null
        // and this line would throw.
        last.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Builds the started activity from the tapped intent and runs it through setup, so the
        // class really opens.
        Activity opened = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        System.out.println("Tap opens " + opened.getClass().getName()
                + ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? " (FLAG_ACTIVITY_CLEAR_TOP)" : ""));
    }
}
