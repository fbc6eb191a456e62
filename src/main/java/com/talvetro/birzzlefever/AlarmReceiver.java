/*
 * Turns each fired alarm into a status bar notification whose title and text come from the TITLE
 * and TEXT extras, then stores in the default shared preferences that a notification arrived.
 */
package com.talvetro.birzzlefever;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Receives the alarms set by BirzzleFever.CreateNotification and posts the local notification.
 * The notification id is the alarm's request code, so RemoveNotification(id) and
 * clearNotification(id) cancel it. Selecting it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "[Birzzle]";

	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String strTitle = intent.getStringExtra("TITLE");
		String strText = intent.getStringExtra("TEXT");
		// Falls back to 0 when the extra is missing; the same number is the PendingIntent request
		// code and the notification id, so alarms with different codes give separate
		// notifications.
		int nID = intent.getIntExtra("requestCode", 0);

		Log.v(TAG, "AlarmReceiver.onReceive(" + nID + ") " + strTitle);

		Intent gameIntent = new Intent(context, BirzzleFever.class);
		// NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP reuses a
		// game activity already on top instead of stacking another.
		gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the same request code
		// instead of keeping its old extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, nID, gameIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		android.app.Notification.Builder builder = new android.app.Notification.Builder(context);
		builder.setSmallIcon(R.drawable.icon);
		builder.setTicker(strTitle);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(strTitle);
		builder.setContentText(strText);
		builder.setContentIntent(contentIntent);
		// The notification disappears once the user taps it.
		builder.setAutoCancel(true);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A later notify with the same id replaces the notification already shown.
		nm.notify(nID, builder.getNotification());

		// read by BirzzleFever.CheckLocalNotificationOnLoad
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("bNotificationReceived", true);
		// commit writes synchronously, so the flag is stored before onReceive returns.
		ed.commit();
	}
}
