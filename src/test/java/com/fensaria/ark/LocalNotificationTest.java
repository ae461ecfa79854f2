/*
 * Tests the local notification plug-in against shadowed alarm, notification and preference
 * services. Scheduling saves the notification under its id in a preferences file and sets an
 * alarm, either directly or through a started service. Firing the alarm's receiver posts the
 * notification and drops the saved entry, and cancelling removes both the alarm and the entry. A
 * boot broadcast starts the service once for each saved notification.
 */
package com.fensaria.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fensaria.ark.receiver.BootReceiver;
import com.fensaria.ark.receiver.LocalNotificationReceiver;
import com.fensaria.ark.service.LocalNotificationService;
import com.talvolia.dtfc.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.cpp.GameTest;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class LocalNotificationTest extends GameTest {
	/**
	 * Default zone captured at construction and restored after each test, because the daily test
	 * changes it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private LocalNotification plugin() {
		return (LocalNotification) LocalNotification.instance();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private SharedPreferences saved() {
		// Preferences file where scheduled notifications are kept by id, which the boot test reads
		// back through the receiver.
		return activity.getSharedPreferences("ArkSDKPref_LocalNotification", Context.MODE_PRIVATE);
	}

	/** Runs the service the plug-in started and waits for the alarm it schedules. */
	private ScheduledAlarm runStartedService() throws Exception {
		// The plug-in only requests the service, so the test builds the service from the recorded
		// intent and starts it itself.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(LocalNotificationService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LocalNotificationService.class, started).create().startCommand(0, 1);
		// Polled, because the alarm may be set after startCommand returns.
		await(() -> alarms().peekNextScheduledAlarm() != null);
		return alarms().getNextScheduledAlarm();
	}

	@Test
	public void notificationIsScheduledSavedPostedAndCancelled() throws Exception {
		long before = System.currentTimeMillis();
		// A delay of 60 gives a trigger 60000 ms later, checked within five seconds of the time
		// taken before the call.
		plugin().setNotification(7, "Race", "Your car is ready", "Ready", 60, false);

		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(before + 60000, alarm.triggerAtTime, 5000);
		assertEquals(0, alarm.interval);
		// The id is the preferences key, stored as its decimal string.
		assertTrue(saved().contains("7"));

		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(LocalNotificationReceiver.class.getName(), fired.getComponent().getClassName());
		// The receiver is called directly with the alarm's saved intent, as the alarm would
		// deliver it.
		new LocalNotificationReceiver().onReceive(activity, fired);
		Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Race", shadowOf(posted).getContentTitle().toString());
		assertEquals("Your car is ready", shadowOf(posted).getContentText().toString());
		assertEquals("Ready", posted.tickerText.toString());
		assertEquals(R.drawable.icon, posted.getSmallIcon().getResId());
		// Posting removes the saved entry, so a notification that has fired is not restarted at
		// boot.
		assertFalse(saved().contains("7"));

		plugin().setNotification(8, "Race", "Again", "Again", 60, false);
		plugin().cancelNotification(8);
		// Cancelling removes the alarm and the saved entry together.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(saved().contains("8"));
	}

	@Test
	public void serviceSchedulesInSeconds() throws Exception {
		long before = System.currentTimeMillis();
		plugin().setNotificationService(3, "Race", "Soon", "Soon", 120, true);
		ScheduledAlarm alarm = runStartedService();
		// Here the flag is true, yet the service sets a one-off alarm 120 s ahead.
		assertEquals(before + 120000, alarm.triggerAtTime, 5000);
		assertEquals(0, alarm.interval);
	}

	@Test
	public void dailyNotificationRepeatsAtTheHourOfTheDay() throws Exception {
		// a zone where it is now afternoon, where the 12-hour field would give 21:00 for 9
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// For example, at 03 UTC the offset is 14 - 3 = 11, so GMT+11 makes local time 14:xx
		// whatever the real hour is.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));

		// The trailing 9, 30, 0 are read back below as 09:30 local time, with the alarm repeating
		// every INTERVAL_DAY.
		plugin().setNotificationService(5, "Daily", "Gift", "Gift", 0, 0, 0, 9, 30, 0);
		ScheduledAlarm alarm = runStartedService();

		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// HOUR_OF_DAY is checked, so 9 must stay 09:00 rather than turn into 21:00 in the
		// afternoon zone.
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
	}

	@Test
	public void bootStartsTheServiceForEverySavedNotification() {
		plugin().setNotification(1, "A", "a", "a", 60, false);
		plugin().setNotification(2, "B", "b", "b", 90, true);

		// The receiver is called directly with the boot action, as the system would send it.
		new BootReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));

		int ids = 0;
		// Drains every started service, checking each title against its id. With notifications 1
		// and 2 saved, the ids should sum to 1 + 2 = 3.
		for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
			assertEquals(LocalNotificationService.class.getName(), started.getComponent().getClassName());
			int id = started.getIntExtra("id", 0);
			assertEquals(id == 1 ? "A" : "B", started.getStringExtra("title"));
			ids += id;
		}
		assertEquals(3, ids);
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}
}
