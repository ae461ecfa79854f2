/*
 * Restores scheduled local notifications after the device boots. It reads every entry saved in the
 * ArkSDKPref_LocalNotification preferences and starts LocalNotificationService once per entry with
 * the stored details. The preference key is parsed as the notification ID, and the JSON value
 * supplies the title, message, ticker, trigger interval, trigger time and ongoing flag.
 */
package com.fensaria.ark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fensaria.ark.service.LocalNotificationService;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("Boot Completed");
		// Other actions are ignored; AlarmManager alarms do not survive a reboot, which is why the
		// saved entries are replayed.
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			System.out.println("Loading Prefs");
			int id = 0;
			String title = "";
			String message = "";
			String ticker = "";
			int triggerInterval = 0;
			long triggerTimeMillis = 0;
			boolean isongoing = false;
			// This is the same store that LocalNotification writes, so entries already removed by
			// cancellation or by LocalNotificationReceiver are not restarted.
			SharedPreferences spf = context.getSharedPreferences("ArkSDKPref_LocalNotification", Context.MODE_PRIVATE);
			Map<String, ?> map = spf.getAll();
			Set set = map.entrySet();
			Iterator i = set.iterator();
			while(i.hasNext()){
				Map.Entry me = (Map.Entry) i.next();
				JSONObject json = null;
				try {
					json = new JSONObject(me.getValue().toString());
					id = Integer.parseInt(me.getKey().toString());
					title = json.getString("title");
					message = json.getString("message");
					ticker = json.getString("ticker");
					triggerInterval = json.getInt("triggerInterval");
					triggerTimeMillis = json.getLong("triggerTimeMillis");
					isongoing = json.getBoolean("isongoing");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent sender = new Intent(context, LocalNotificationService.class);
				sender.putExtra("id", id);
				sender.putExtra("title", title);
				sender.putExtra("message", message);
				sender.putExtra("ticker", ticker);
				sender.putExtra("triggerInterval", triggerInterval);
				sender.putExtra("triggerTimeMillis", triggerTimeMillis);
				sender.putExtra("isongoing", isongoing);
				
				context.startService(sender);
				System.out.println("Service Started");
			}
			
			
		}
	}

}
