/*
 * Receives the alarm broadcasts that NotificationManager schedules and posts a notification built
 * from the intent's title, message and NotificationId extras. On API 21 and up the big-text
 * builder is used, and below that the plain builder. Both build the same tap action, which reopens
 * the app's launch activity with the notification ID attached, and both use the channel ID that
 * NotificationManager registers.
 */
package com.sytera.unityplugins.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

public class AlarmReceiver extends BroadcastReceiver {

	private final int BIG_PIC_STYLE = 0;
	private final int MEDIA_STYLE = 1;
	private final int BIG_TEXT_STYLE = 2;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The cast unboxes the Integer extra, so an intent without extras or without a "type"
		// entry throws a NullPointerException here, before any notification is posted.
		int type = (int) intent.getExtras().get("type");

		// API 21 (Lollipop) is the dividing line between the styled and plain notification paths.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// only the big text style is in use; the requested type is ignored
			switch (BIG_TEXT_STYLE) {
				case BIG_PIC_STYLE:
					break;
				case MEDIA_STYLE:
					break;
				case BIG_TEXT_STYLE:
					showBigTextStyleNotification(context, intent);
					break;
			}

		} else {
			// Devices below API 21 get the plain notification with no expanded style.
			showNotification(context, intent);
		}
	}

	private void showNotification(Context c, Intent intent) {

		System.out.println("starting notification in alarmreceiver");

		String packageName = c.getPackageName();
		PackageManager pm = c.getPackageManager();

		String msg = (String) intent.getExtras().get("message");
		int id = intent.getExtras().getInt("NotificationId");
		Intent intentToOpen = pm.getLaunchIntentForPackage(packageName);
		intentToOpen.putExtra("NotificationId", id);
		// With CLEAR_TOP and SINGLE_TOP, an instance of the launch activity that is already on top
		// receives this intent through onNewIntent instead of being recreated.
		intentToOpen
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 is shared by every notification, so FLAG_CANCEL_CURRENT drops the
		// previous pending intent and the newest NotificationId extra is the one delivered on tap.
		PendingIntent pIntent = PendingIntent.getActivity(c, 0, intentToOpen,
				PendingIntent.FLAG_CANCEL_CURRENT);

		String title = (String) intent.getExtras().get("title");

		NotificationCompat.Builder n = new NotificationCompat.Builder(c, NotificationManager.CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(msg)
				.setSmallIcon(R.drawable.ic_notif)
				.setWhen(System.currentTimeMillis()).setContentIntent(pIntent)
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setSound(Uri.parse("android.resource://" + c.getPackageName() + "/" + R.raw.balloonpop))
				.setColor(ContextCompat.getColor(c, R.color.notif_color));

		android.app.NotificationManager notificationManager = (android.app.NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification is posted with ID 0, so a new one replaces whatever is showing. For
		// example, if two alarms fire, only the later title and message stay visible.
		notificationManager.notify(0, n.build());
	}

	private void showBigTextStyleNotification(Context c, Intent intent) {

		System.out.println("starting notification in alarmreceiver");

		String packageName = c.getPackageName();
		PackageManager pm = c.getPackageManager();

		String msg = (String) intent.getExtras().get("message");
		int id = intent.getExtras().getInt("NotificationId");
		Intent intentToOpen = pm.getLaunchIntentForPackage(packageName);
		intentToOpen.putExtra("NotificationId", id);
		intentToOpen
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(c, 0, intentToOpen,
				PendingIntent.FLAG_CANCEL_CURRENT);

		String title = (String) intent.getExtras().get("title");

		// The style sets only the expanded title. The message is shown through setContentText.
		NotificationCompat.Builder n = new NotificationCompat.Builder(c, NotificationManager.CHANNEL_ID)
				.setStyle(new NotificationCompat.BigTextStyle()
						.setBigContentTitle(title))
				.setContentTitle(title)
				.setContentText(msg)
				.setSmallIcon(R.drawable.ic_notif)
				.setWhen(System.currentTimeMillis()).setContentIntent(pIntent)
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setSound(Uri.parse("android.resource://" + c.getPackageName() + "/" + R.raw.balloonpop))
				.setColor(ContextCompat.getColor(c, R.color.notif_color));

		android.app.NotificationManager notificationManager = (android.app.NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, n.build());
	}

	private void showBigPictureStyleNotification(Context c, Intent intent) {

	}

	private void showMediaStyleNotification(Context c, Intent intent) {

	}
}
