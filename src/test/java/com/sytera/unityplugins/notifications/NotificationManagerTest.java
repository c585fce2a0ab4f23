/*
 * Tests the notifications plug-in the way the game's scripts call it, each on a freshly launched
 * activity. One group schedules and cancels alarms through AlarmManager. Another reads the launch
 * intent's notification id and data URI. The last opens store pages and falls back to the web, or
 * to a toast. Robolectric shadows stand in for the system side and are read back for the
 * assertions.
 */
package com.sytera.unityplugins.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.sytera.AVMessagingUnityPlayerActivity;
import com.sytera.GameLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {
    /**
     * Set only by plugin(...); alarms() and startedActivity() read it, so each test must build the
     * plug-in first.
     */
    private AVMessagingUnityPlayerActivity activity;

    private NotificationManager plugin(Intent launch) {
        activity = GameLaunch.start(launch).get();
        NotificationManager plugin = NotificationManager.getInstance(activity);
        // Runs the work getInstance posted to the main thread, so the assertions see it done, such
        // as the tagged fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return plugin;
    }

    private NotificationManager plugin() {
        return plugin(GameLaunch.launchIntent());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private Intent startedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void getInstanceAddsTheFragmentAndRegistersChannelOne() {
        NotificationManager plugin = plugin();

        // The plug-in itself is the fragment added under the tag "NotificationManager".
        assertSame(plugin, activity.getFragmentManager().findFragmentByTag("NotificationManager"));
        NotificationChannel channel = activity.getSystemService(android.app.NotificationManager.class)
                .getNotificationChannel("1");
        assertEquals(activity.getString(R.string.channel_name), channel.getName());
        assertEquals(activity.getString(R.string.channel_description), channel.getDescription());
    }

    @Test
    public void startNotificationSetsAWakeUpAlarmAtTheGivenSeconds() {
        plugin().startNotification("1700000000", "Title", "Message", 2, 1);

        ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger is given in seconds as a string and scheduled in milliseconds: 1700000000 ×
        // 1000 = 1700000000000.
        assertEquals(1700000000000L, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Title", fired.getStringExtra("title"));
        assertEquals("Message", fired.getStringExtra("message"));
        assertEquals(1, fired.getIntExtra("type", -1));
        assertEquals(2, fired.getIntExtra("NotificationId", -1));
    }

    @Test
    public void schedulingAnIdAgainReplacesItsAlarmAndExtras() {
        NotificationManager plugin = plugin();
        plugin.startNotification("1700000000", "First", "Message", 2, 1);
        plugin.startNotification("1800000000", "Second", "Message", 2, 1);

        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Rescheduling id 2 leaves one alarm, at the later time and with the second call's title.
        assertEquals(1, scheduled.size());
        assertEquals(1800000000000L, scheduled.get(0).getTriggerAtMs());
        assertEquals("Second", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void clearNotificationsCancelsIdsZeroToThreeOnly() {
        NotificationManager plugin = plugin();
        for (int id : new int[] {0, 3, 4}) {
            plugin.startNotification("1700000000", "Title", "Message", id, 1);
        }

        plugin.clearNotifications();

        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Ids 0 and 3 are cancelled while 4 survives, so clearing covers only ids 0 through 3.
        assertEquals(1, scheduled.size());
        assertEquals(4, shadowOf(scheduled.get(0).operation).getSavedIntent().getIntExtra("NotificationId", -1));
    }

    @Test
    public void fromNotificationGivesTheIdOnceThenMinusOne() {
        NotificationManager plugin = plugin(GameLaunch.launchIntent().putExtra("NotificationId", 7));

        assertEquals(7, plugin.fromNotification());
        // The id is consumed by the first read; later reads give -1 until a new intent carries
        // one.
        assertEquals(-1, plugin.fromNotification());
    }

    @Test
    public void getIntentDataReadsTheLaunchUriUntilCleared() {
        NotificationManager plugin = plugin(GameLaunch.launchIntent().setData(Uri.parse("wordclass://open?level=12")));

        assertEquals("12", plugin.getIntentData("level"));
        // An absent query parameter gives null, while a missing or cleared data URI gives an empty
        // string.
        assertNull(plugin.getIntentData("missing"));
        plugin.clearIntentData();
        assertEquals("", plugin.getIntentData("level"));
    }

    @Test
    public void getIntentDataIsEmptyWithoutADataUri() {
        assertEquals("", plugin().getIntentData("level"));
    }

    @Test
    public void openStoreToRateOpensTheMarketPageOfThisApp() {
        plugin().openStoreToRate();

        Intent started = startedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Without checkActivities, Robolectric starts any intent, so the first choice, the market
        // URI for this app's own package, is what gets recorded.
        assertEquals(Uri.parse("market://details?id=com.telravia.wordclass"), started.getData());
    }

    @Test
    public void openStoreToAppOpensTheMarketPageOfTheGivenApp() {
        plugin().openStoreToApp("com.example.other");

        assertEquals(Uri.parse("market://details?id=com.example.other"), startedActivity().getData());
    }

    @Test
    public void storePagesFallBackToTheWebWhenNothingTakesMarket() {
        NotificationManager plugin = plugin();
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // market intent now fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Registers a browser that accepts VIEW intents for http, so only the web fallback can
        // resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        plugin.openStoreToRate();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.telravia.wordclass"),
                startedActivity().getData());
        plugin.openStoreToApp("com.example.other");
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.other"),
                startedActivity().getData());
    }

    @Test
    public void storePagesShowAToastWhenNothingTakesEither() {
        NotificationManager plugin = plugin();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        plugin.openStoreToRate();
        plugin.openStoreToApp("com.example.other");

        // Neither the market nor the web intent resolves, so nothing is started and each of the
        // two calls shows one toast.
        assertNull(startedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You don't have any app that can open this link", ShadowToast.getTextOfLatestToast());
    }
}
