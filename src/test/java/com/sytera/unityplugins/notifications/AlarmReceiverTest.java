/*
 * Drives the whole alarm path in one test: schedule through the plug-in, fire the alarm with
 * GameLaunch.fireNextAlarm, then inspect the single notification that gets posted.
 */
package com.sytera.unityplugins.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.sytera.AVMessagingUnityPlayerActivity;
import com.sytera.GameLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    @Test
    public void firedAlarmPostsTheNotificationThatOpensTheApp() throws Exception {
        AVMessagingUnityPlayerActivity activity = GameLaunch.start(GameLaunch.launchIntent()).get();
        // The arguments are trigger seconds, title, message, notification id 3 and type 1; the id
        // comes back in the tap intent below.
        NotificationManager.getInstance(activity).startNotification("1700000000", "Title", "Message", 3, 1);

        List<Notification> posted = GameLaunch.fireNextAlarm(activity);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // "1" is the channel that getInstance registers, as NotificationManagerTest checks.
        assertEquals("1", notification.getChannelId());
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_notif, notification.getSmallIcon().getResId());
        assertEquals(activity.getColor(R.color.notif_color), notification.color);
        // The saved intent is what a tap on the notification would start; its "NotificationId"
        // extra is the value fromNotification later hands to the game.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AVMessagingUnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(3, tap.getIntExtra("NotificationId", -1));
    }
}
