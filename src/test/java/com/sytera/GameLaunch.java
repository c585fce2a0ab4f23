package com.sytera;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sytera.unityplugins.notifications.NotificationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Starts the app as Android does, in a fresh process: the launch intent for its package. */
public final class GameLaunch {
    private GameLaunch() {}

    public static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static ActivityController<AVMessagingUnityPlayerActivity> start(Intent launch) {
        // The plug-in's instance is static: a new process starts without one.
        ReflectionHelpers.setStaticField(NotificationManager.class, "instance", null);
        return Robolectric.buildActivity(AVMessagingUnityPlayerActivity.class, launch).setup();
    }

    /** Android's part that Robolectric leaves out: the next alarm fires. Gives what is posted then. */
    public static List<Notification> fireNextAlarm(Context context) throws PendingIntent.CanceledException {
        shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
    }
}
