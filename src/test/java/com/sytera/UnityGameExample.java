package com.sytera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import com.sytera.unityplugins.notifications.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the part of the Unity game, the host that is not rebuilt: starts the app as Android does,
 * makes the calls that the game's scripts make into the plug-in, and prints what they give.
 * mvn -B test -Dtest=UnityGameExample -Dtitle=... -Dmessage=... -Did=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void play() throws Exception {
        ActivityController<AVMessagingUnityPlayerActivity> app = GameLaunch.start(GameLaunch.launchIntent());
        AVMessagingUnityPlayerActivity activity = app.get();
        NotificationManager plugin = NotificationManager.getInstance(activity);
        shadowOf(Looper.getMainLooper()).idle();

        long due = System.currentTimeMillis() / 1000 + 60;
        plugin.startNotification(String.valueOf(due), System.getProperty("title", "Daily words"),
                System.getProperty("message", "Your new words are ready"),
                Integer.parseInt(System.getProperty("id", "1")), 2);

        // Android's part: the alarm fires, then the user taps the notification.
        Notification posted = GameLaunch.fireNextAlarm(activity).get(0);
        System.out.println("Notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + posted.extras.getCharSequence(Notification.EXTRA_TEXT)
                + " on channel " + posted.getChannelId());
        app.newIntent(shadowOf(posted.contentIntent).getSavedIntent());

        System.out.println("fromNotification: " + plugin.fromNotification());
        System.out.println("getIntentData(\"level\"): \"" + plugin.getIntentData("level") + "\"");
        plugin.openStoreToRate();
        System.out.println("openStoreToRate: " + shadowOf(activity).getNextStartedActivity().getData());
    }
}
