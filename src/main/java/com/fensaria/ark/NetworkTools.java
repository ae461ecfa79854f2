/*
 * Turns mobile data on or off based on the network type recorded by an earlier call.
 * toggleNetwork(true) records the current type in networkState and switches mobile data on when
 * that type is NETWORKTYPE_INVALID. toggleNetwork(false) switches it off only when the recorded
 * state was invalid. m_context must be set before use.
 */
package com.fensaria.ark;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetworkTools {
	static Context m_context = null;
	/**
	 * Starts as invalid, so a disable call with no earlier enable call still switches mobile data
	 * off.
	 */
	static String networkState = DeviceInfoUtil.NETWORKTYPE_INVALID;
	private static WifiManager wifiManager;

	private static final String tag = "networkPlugin";
	public static NetworkTools _instance;

	public static Object instance() {
		Log.v("NetworkTools", "Getting plugin Instance");
		if (_instance == null) {
			_instance = new NetworkTools();
		}
		return _instance;
	}

	private static void toggleMobileData(boolean enabled) {
		ConnectivityManager dataManager;
		dataManager = (ConnectivityManager) m_context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			// Reads the private mService field of ConnectivityManager and calls its
			// setMobileDataEnabled method by reflection; any failure is printed and the setting is
			// left as it was.
			Class<?> dataManagerClass = Class.forName(dataManager.getClass()
					.getName());
			Field dataConnection = dataManagerClass
					.getDeclaredField("mService");
			dataConnection.setAccessible(true);
			Object manager = dataConnection.get(dataManager);
			Class<?> managerClass = Class
					.forName(manager.getClass().getName());
			Method dataConnectionEnabled = managerClass.getDeclaredMethod(
					"setMobileDataEnabled", Boolean.TYPE);
			dataConnectionEnabled.setAccessible(true);
			dataConnectionEnabled.invoke(manager, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private static void toggleWifiData(boolean enabled) {
		if (m_context != null) {
			wifiManager = (WifiManager) m_context
					.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(enabled);
		}
	}

	public void toggleNetwork(boolean enabled) {
		String currentNetwork = DeviceInfoUtil.getNetWorkType();
		System.out.println("toggle" + enabled);
		System.out.println("NetworkState" + DeviceInfoUtil.getNetWorkType());
		if (enabled) {
			networkState = currentNetwork;
			if (networkState == DeviceInfoUtil.NETWORKTYPE_INVALID) {
				toggleMobileData(true);
			}

		} else {
			// Uses the state recorded by the last enable call, not the current network type.
			if (networkState == DeviceInfoUtil.NETWORKTYPE_INVALID) {
				toggleMobileData(false);
			}
		}
	}
}
