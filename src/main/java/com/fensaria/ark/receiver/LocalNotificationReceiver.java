/*
 * Shows a notification when an alarm set by LocalNotification fires, using the title, message,
 * ticker and ongoing flag carried as extras. It then deletes the saved preference entry for that
 * ID so BootReceiver will not restore it. Tapping the notification brings AppActivity to the
 * front.
 */
package com.fensaria.ark.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.cocos2dx.cpp.AppActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("LocalNotificationReceiver", "Notified");
		// Notification ID
		int notificationId = intent.getIntExtra("notification_id", 0);

		// Notification Title
		String title = intent.getStringExtra("title");

		// Notification Message
		String message = intent.getStringExtra("message");

		// Notification Ticker
		String ticker = intent.getStringExtra("ticker");

		// Notification isOngoing
		boolean isOngoing = intent.getBooleanExtra("isongoing", false);

		// REORDER_TO_FRONT brings an existing AppActivity forward instead of starting another
		// copy.
		Intent notificationIntent = new Intent(context, AppActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Request code 0 is shared by every notification; this intent carries no extras, so one
		// PendingIntent serves them all.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder = null;
		
		int resID;
		Bitmap largeIcon = null;
		
		// large icon
		resID = context.getResources().getIdentifier("icon", "drawable",
				context.getPackageName());
		// The drawable named icon is looked up by name and used as both the small and the large
		// icon.
		largeIcon = BitmapFactory.decodeResource(context.getResources(),
				resID);
		
			builder = new NotificationCompat.Builder(
					context);
			builder.setContentTitle(title);
			builder.setContentText(message);
			builder.setSmallIcon(resID);
			builder.setLargeIcon(largeIcon);
			builder.setTicker(ticker);
			builder.setAutoCancel(true);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setOngoing(isOngoing);
			builder.setContentIntent(pendingIntent);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting under the notification ID replaces any notification already shown with the
			// same ID.
			notificationManager.notify(notificationId, builder.build());
				
		// remove preference
		SharedPreferences prefs = context
				.getSharedPreferences("ArkSDKPref_LocalNotification",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(String.valueOf(notificationId));
		editor.commit();
	}
}
