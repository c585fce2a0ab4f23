/*
 * A headless Fragment singleton holds a static reference to the host Activity. Through it, callers
 * can schedule and cancel alarm-driven notifications, read the launch intent's query data and
 * notification ID, and open a store page. getInstance must run first, because it stores the
 * activity, attaches the fragment and creates the notification channel, and every other method
 * reads m_activity. Scheduled alarms fire AlarmReceiver, which posts the notification and
 * relaunches the activity with the NotificationId extra that fromNotification reads afterwards.
 */
package com.sytera.unityplugins.notifications;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class NotificationManager extends Fragment {

	/**
	 * Set only by the first getInstance call; activities passed to later calls are ignored.
	 */
	private static Activity m_activity;
    @SuppressLint("StaticFieldLeak")
	private static NotificationManager instance;

	/**
	 * Shared with AlarmReceiver's builders, which need this channel to exist on API 26 and up.
	 */
	public static final String CHANNEL_ID = "1";

	public static NotificationManager getInstance(Activity activity) {

		Log.v("NotificationManager", "NotificationManager getInstance");
		if (instance == null) {
			m_activity = activity;
			FragmentManager fm = activity.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			instance = new NotificationManager();
			ft.add(instance, "NotificationManager");
			// setup runs before the commit and reads m_activity rather than getActivity(), since
			// the fragment is not attached yet.
			instance.setup();

			ft.commit();

		}
		return instance;
	}

	private void setup() {
		createNotificationChannel(m_activity.getApplicationContext());
	}

	public void clearNotifications() {
		// This only reaches request codes 192834 to 192837, that is notification IDs 0 to 3. An
		// alarm scheduled with ID 5 (code 192839) stays active.
		for (int i = 0; i < 4; ++i) {

			System.out.println("notification cancel");
			AlarmManager alarm = (AlarmManager) m_activity.getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);

			// PendingIntent matching ignores extras, so this bare intent still matches the alarms
			// scheduled with extras.
			Intent notIntent = new Intent(m_activity, AlarmReceiver.class);

			// alarm request codes are offset by 192834
			PendingIntent pIntent = PendingIntent.getBroadcast(m_activity, 192834 + i,
					notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			try {
				alarm.cancel(pIntent);
			} catch (Exception e) {
			}
		}
	}

	public void startNotification(String time, String title, String message, int id, int type) {

		System.out.println("notification start");

		// time is an absolute epoch time in seconds
		long when = Long.parseLong(time);

		// NOTIFICATION TIME
		Intent notIntent = new Intent(m_activity, AlarmReceiver.class);

		notIntent.putExtra("title", title);
		notIntent.putExtra("message", message);
		notIntent.putExtra("type", type);
		notIntent.putExtra("NotificationId", id);

		Log.v("UNITY", "setting up notification with notification ID: " + notIntent.getExtras().getInt("NotificationId"));
		// For example, id 2 gives request code 192836. Scheduling the same id again with
		// FLAG_UPDATE_CURRENT replaces the extras, and alarm.set replaces the earlier alarm for
		// that PendingIntent.
		PendingIntent pIntent = PendingIntent.getBroadcast(m_activity, 192834 + id, notIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarm = (AlarmManager) m_activity
				.getSystemService(Context.ALARM_SERVICE);
		// Seconds are converted to milliseconds, so 1000 becomes 1000000. A non-numeric time makes
		// parseLong throw before any alarm is set.
		alarm.set(AlarmManager.RTC_WAKEUP, when*1000L, pIntent);
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel, but only on API 26+ because
			// the NotificationChannel class is new and not in the support library

			CharSequence name = context.getString(R.string.channel_name);
			String description = context.getString(R.string.channel_description);
			// Maximum importance lets the notifications appear as heads-up alerts on API 26 and
			// up.
			int importance = android.app.NotificationManager.IMPORTANCE_MAX;
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);

			channel.setDescription(description);


			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this

			android.app.NotificationManager notificationManager = context.getSystemService(android.app.NotificationManager.class);
			notificationManager.createNotificationChannel(channel);

		}
	}


	public String getIntentData(String key) {

        if (m_activity.getIntent() != null){
	        Uri intentUri = m_activity.getIntent().getData();
	        if (intentUri != null){
		        return intentUri.getQueryParameter(key);
	        }
        }

		return "";
    }

    public void clearIntentData(){
		if (m_activity.getIntent() != null) {
			// Clearing the data makes later getIntentData calls return "".
			m_activity.getIntent().setData(null);
		}
	}

    public int fromNotification() {
	    if (m_activity.getIntent() != null && m_activity.getIntent()
			    .getExtras() != null
			    && m_activity.getIntent().getExtras()
			    .containsKey("NotificationId")) {
		    int id = m_activity.getIntent().getExtras()
				    .getInt("NotificationId");

		    Log.v("UNITY", "getting from notification with notification ID: "+ id);
		    // Removing the extra makes this a one-shot read, so a second call returns -1 until a
		    // new notification relaunches the activity.
		    m_activity.getIntent().removeExtra("NotificationId");
		    return id;
        }

	    return -1;
    }

    public void openStoreToRate(){
	    try {
		    startActivity(new Intent(Intent.ACTION_VIEW,
				    Uri.parse("market://details?id=" + m_activity.getPackageName())));
	    } catch (ActivityNotFoundException anfe) {
		    try {
			    startActivity(new Intent(
					    Intent.ACTION_VIEW,
					    Uri.parse("http://play.google.com/store/apps/details?id="
							    + m_activity.getPackageName())));
		    } catch (ActivityNotFoundException anfe2) {
			    Toast.makeText(m_activity,
					    "You don't have any app that can open this link",
					    Toast.LENGTH_SHORT).show();
		    }
	    }
    }

    public void openStoreToApp(String appName){
	    try {
		    // The same fallback applies as in openStoreToRate, but for the given package name.
		    startActivity(new Intent(Intent.ACTION_VIEW,
				    Uri.parse("market://details?id=" + appName)));
	    } catch (ActivityNotFoundException anfe) {
		    try {
			    startActivity(new Intent(
					    Intent.ACTION_VIEW,
					    Uri.parse("http://play.google.com/store/apps/details?id="
							    + appName)));
		    } catch (ActivityNotFoundException anfe2) {
			    Toast.makeText(m_activity,
					    "You don't have any app that can open this link",
					    Toast.LENGTH_SHORT).show();
		    }
	    }
    }
}
