/*
 * Started service that turns an incoming intent's extras into one call to
 * LocalNotification.showLocalNotification. The call runs on a fresh background thread so
 * onStartCommand returns at once, and that thread then stops the service for this start request.
 */
package com.fensaria.ark.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.fensaria.ark.LocalNotification;

public class LocalNotificationService extends Service {
	private static final String tag = "LocalNotificationService"; // 標籤

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(tag, "push_service onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(tag, "push_service destroy");
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.i(tag, "push_service onStartCommand");

		// Missing extras fall back to 0, null or false, so an intent carrying only a title still
		// reaches showLocalNotification with id 0 and trigger time 0.
		final int id = intent.getIntExtra("id", 0);
		final String title = intent.getStringExtra("title");
		final String message = intent.getStringExtra("message");
		final String ticker = intent.getStringExtra("ticker");
		final int triggerInterval = intent.getIntExtra("triggerInterval", 0);
		final long triggerTimeMillis = intent.getLongExtra("triggerTimeMillis", 0);
		final boolean isongoing = intent.getBooleanExtra("isongoing", false);
		final boolean isrepeat = intent.getBooleanExtra("isrepeat", false);
		final Context context = this;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				LocalNotification.showLocalNotification(id, title, message, ticker, triggerInterval, triggerTimeMillis, isongoing, isrepeat, context);
				// stopSelf(startId) stops only if no later start arrived: with starts 1 and 2
				// pending, finishing 1 first leaves the service running until 2 finishes.
				stopSelf(startId);
			}
		}).start();

		// Not sticky: if the process is killed, the system does not recreate the service to redo
		// this work.
		return START_NOT_STICKY;
	}
}
