package com.sytera;

import android.content.Context;
import android.content.Intent;

import com.sytera.unityplugins.notifications.NotificationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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
}
