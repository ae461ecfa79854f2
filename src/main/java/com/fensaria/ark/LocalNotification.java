/*
 * Schedules local notifications in one of two ways: by handing their details to
 * LocalNotificationService, or by setting an AlarmManager alarm that broadcasts to
 * LocalNotificationReceiver. It can also cancel them. The methods use the static m_context, which
 * must be assigned first. Each alarm scheduled here is also stored as a JSON string in the
 * ArkSDKPref_LocalNotification preferences under its ID. BootReceiver reads those entries to
 * reschedule after a reboot, and cancellation and LocalNotificationReceiver remove them. The
 * alarm's PendingIntent is keyed by the notification ID, so scheduling the same ID again replaces
 * the earlier alarm.
 */
package com.fensaria.ark;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.fensaria.ark.receiver.LocalNotificationReceiver;
import com.fensaria.ark.service.LocalNotificationService;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotification {

	/**
	 * Must be assigned before any scheduling or cancelling call, since those methods use it
	 * directly.
	 */
	public static Context m_context = null;
	public static LocalNotification _instance;
	private static final String tag = "LocalNotification";

	/**
	 * Creates the shared object on the first call and returns the same one afterwards.
	 */
	public static Object instance() {
		Log.v(tag, "Getting plugin Instance");
		if (_instance == null)
		{
			_instance = new LocalNotification();
		}
		return _instance;
	}

	/**
	 * Start the notification service for a daily repeating notification at
	 * the given time of today.
	 */
	public void setNotificationService(int id, String title, String message,
			String ticker, int repeatMode, int extra1, int extra2,
			int hour, int minute, int second) {

		// set today date and time
		Calendar calendar = Calendar.getInstance();
		// Keeps today's date and sets only the time of day; if that time has already passed today,
		// the trigger time lies in the past.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// One day in milliseconds: 1000*60*60*24 = 86,400,000, sent to the service as the repeat
		// period.
		int triggerInterval = 1000 * 60 * 60 * 24;

		Intent sender = new Intent(m_context, LocalNotificationService.class);
		sender.putExtra("id", id);
		sender.putExtra("title", title);
		sender.putExtra("message", message);
		sender.putExtra("ticker", ticker);
		sender.putExtra("triggerInterval", triggerInterval);
		sender.putExtra("triggerTimeMillis", calendar.getTimeInMillis());
		// Only this overload sets isrepeat; the one-shot overload sets isongoing instead.
		sender.putExtra("isrepeat", true);

		m_context.startService(sender);
	}

	/**
	 * Start the notification service for a notification due in
	 * triggerInterval seconds.
	 */
	public void setNotificationService(int id, String title, String message,
			String ticker, int triggerInterval, boolean isOngoing) {

		// set today date and time
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Here triggerInterval is in seconds; for example, 30 gives a trigger time 30 s from now.
		// The value is forwarded unchanged, whereas the daily overload forwards milliseconds.
		calendar.add(Calendar.SECOND, triggerInterval);

		Intent sender = new Intent(m_context, LocalNotificationService.class);
		sender.putExtra("id", id);
		sender.putExtra("title", title);
		sender.putExtra("message", message);
		sender.putExtra("ticker", ticker);
		sender.putExtra("triggerInterval", triggerInterval);
		sender.putExtra("triggerTimeMillis", calendar.getTimeInMillis());
		sender.putExtra("isongoing", isOngoing);

		m_context.startService(sender);
	}

	/**
	 * Show a local notification after triggerInterval seconds.
	 */
	public void setNotification(int id, String title, String message,
			String ticker, int triggerInterval, boolean isOngoing) {

		// set today date and time
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, triggerInterval);

		// Schedules a single alarm directly, without the service; isRepeat is false, so
		// triggerInterval is only stored.
		showLocalNotification(id, title, message, ticker, triggerInterval,
				calendar.getTimeInMillis(), isOngoing, false, m_context);
	}

	/**
	 * Cancel a scheduled or currently displayed local notification with a
	 * matching ID.
	 */
	public void cancelNotification(int id) {

		cancelLocalNotification(id);
	}

	/**
	 * Save the notification to the preferences and schedule it with the
	 * alarm manager, once or repeating every triggerInterval milliseconds.
	 */
	public static void showLocalNotification(int notificationId, String title,
			String message, String ticker, int triggerInterval,
			long triggerTimeMillis, boolean isOngoing, boolean isRepeat,
			Context context) {
		Log.v(tag, "showLocalNotification");

		// FLAG_UPDATE_CURRENT in getPendingIntent replaces the extras of an existing intent for
		// this ID, so the receiver gets the latest title and message.
		PendingIntent pendingIntent = getPendingIntent(notificationId, title,
				message, ticker, isOngoing, context);

		// save to pref.
		savePreference(notificationId, title, message, ticker, triggerInterval,
				triggerTimeMillis, isOngoing, context);

		// Get Alarm Manager
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		if (isRepeat) {
			// setRepeating treats triggerInterval as milliseconds; RTC_WAKEUP uses wall-clock time
			// and wakes the device.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					triggerTimeMillis, triggerInterval, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeMillis,
					pendingIntent);
		}
	}

	public static void cancelLocalNotification(int notificationId) {
		Log.v(tag, "cancelLocalNotification");

		// Alarm matching ignores extras, so a PendingIntent with the same receiver and request
		// code (the ID) is enough to cancel, even with null texts.
		PendingIntent pendingIntent = getPendingIntent(notificationId, null,
				null, null, false, m_context);

		// Get Alarm Manager
		AlarmManager alarmManager = (AlarmManager) m_context
				.getSystemService(Context.ALARM_SERVICE);

		// Removes a pending alarm
		alarmManager.cancel(pendingIntent);

		// remove preference
		SharedPreferences prefs = m_context
				.getSharedPreferences("ArkSDKPref_LocalNotification",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Removing the saved entry keeps BootReceiver from restoring the cancelled notification;
		// commit writes synchronously.
		editor.remove(String.valueOf(notificationId));
		editor.commit();
	}

	private static PendingIntent getPendingIntent(int notificationId,
			String title, String message, String ticker, boolean isOngoing,
			Context context) {
		Log.v(tag, "getPendingIntent");

		// Notification Intent
		Intent notificationIntent = new Intent(context,
				LocalNotificationReceiver.class);

		notificationIntent.putExtra("notification_id", notificationId);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("ticker", ticker);
		notificationIntent.putExtra("isongoing", isOngoing);

		// The notification ID is the request code, which keeps each ID's PendingIntent distinct
		// and lets cancelLocalNotification find it again.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				notificationId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return pendingIntent;
	}

	private static void savePreference(int notificationId, String title,
			String message, String ticker, int triggerInterval,
			long triggerTimeMillis, boolean isOngoing, Context context) {
		// save to pref.
		SharedPreferences prefs = context.getSharedPreferences(
				"ArkSDKPref_LocalNotification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// The keys must match the ones BootReceiver reads back, so renaming one means changing
		// both places.
		JSONObject json = new JSONObject();

		try {
			json.put("title", title);
			json.put("message", message);
			json.put("ticker", ticker);
			json.put("triggerInterval", triggerInterval);
			json.put("triggerTimeMillis", triggerTimeMillis);
			json.put("isongoing", isOngoing);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The key is the ID as text; for example, ID 7 is stored under "7", and an earlier entry
		// for that ID is overwritten.
		editor.putString(String.valueOf(notificationId), json.toString());
		editor.commit();
	}
}
