/*
 * Tests the device and network query helpers by faking the phone, connectivity and Wi-Fi services
 * through Robolectric shadows, then reading the values back through the static helpers. A before
 * step grants the phone-state permission and keeps the telephony shadow so each test can set
 * identifiers and network types. network() swaps the network that connectivity reports as active.
 * The last test checks that the network listener reports each connectivity broadcast to the game
 * and stops once unregistered.
 */
package com.fensaria.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.UUID;

import org.cocos2dx.cpp.GameTest;
import org.cocos2dx.cpp.natives.GameNatives;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

public class DeviceInfoUtilTest extends GameTest {
	/**
	 * Telephony shadow set fresh before each test and shared by the helpers below.
	 */
	private ShadowTelephonyManager telephony;

	@Before
	public void phone() {
		// Granted before every test so the identifier reads run with phone-state permission.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** Makes the device's active network one of type and subtype, named as Android names them; none for a type below 0. */
	private void network(int type, int subtype) {
		NetworkInfo info = null;
		if (type >= 0) {
			// Indexes 0 and 1 match TYPE_MOBILE and TYPE_WIFI. Any higher type is named ETHERNET.
			String[] names = {"MOBILE", "WIFI"};
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
			// The type name is written by reflection so getTypeName returns the name Android uses
			// for this type.
			ReflectionHelpers.setField(info, "mTypeName", type < names.length ? names[type] : "ETHERNET");
		}
		// A null info means there is no active network.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/**
	 * Sets both the active network's subtype and the telephony network type to the same value, so
	 * the result holds whichever of the two the helper reads.
	 */
	private String mobile(int networkType) {
		network(ConnectivityManager.TYPE_MOBILE, networkType);
		telephony.setNetworkType(networkType);
		return DeviceInfoUtil.getNetWorkType();
	}

	@Test
	public void networkStateOfAConnectedWifi() {
		network(ConnectivityManager.TYPE_WIFI, 0);
		assertTrue(DeviceInfoUtil.NetworkAvailable());
		assertTrue(DeviceInfoUtil.NetworkConnected());
		assertTrue(DeviceInfoUtil.NetworkConnectedOrConnecting());
		assertFalse(DeviceInfoUtil.NetworkFailover());
		assertFalse(DeviceInfoUtil.NetworkRoaming());
		assertEquals("CONNECTED", DeviceInfoUtil.NetworkNowStatus());
		assertEquals("WIFI", DeviceInfoUtil.getNetWorkType());
		assertTrue(DeviceInfoUtil.readNetworkConnection());
	}

	@Test
	public void networkTypeMapping() {
		// Each generation is checked with one subtype: LTE gives 4G, HSPA+ gives 3G and EDGE gives
		// 2G. The unknown subtype gives the string Unknown.
		assertEquals("4G", mobile(TelephonyManager.NETWORK_TYPE_LTE));
		assertEquals("3G", mobile(TelephonyManager.NETWORK_TYPE_HSPAP));
		assertEquals("2G", mobile(TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals("Unknown", mobile(TelephonyManager.NETWORK_TYPE_UNKNOWN));
		// A mobile network still counts as connected when its type is Unknown.
		assertTrue(DeviceInfoUtil.readNetworkConnection());

		// TYPE_ETHERNET is past the end of the names array, so it gets the ETHERNET name and is
		// reported as LAN.
		network(ConnectivityManager.TYPE_ETHERNET, 0);
		assertEquals("LAN", DeviceInfoUtil.getNetWorkType());

		// A type below zero clears the active network, and every reading below then treats the
		// device as disconnected.
		network(-1, 0);
		assertEquals("NoNetwork", DeviceInfoUtil.getNetWorkType());
		assertEquals("DISCONNECTED", DeviceInfoUtil.NetworkNowStatus());
		assertFalse(DeviceInfoUtil.readNetworkConnection());
		assertFalse(DeviceInfoUtil.NetworkAvailable());
	}

	@Test
	public void identityFromTheDevice() throws Exception {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		telephony.setDeviceId("860000000000001");
		telephony.setSubscriberId("460001234567890");
		telephony.setSimSerialNumber("89860000000000000001");
		WifiInfo wifi = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// The IP address is read from the Wi-Fi connection info, which is given a loopback address
		// here.
		shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.2"));

		assertEquals("9774d56d682e549c", DeviceInfoUtil.getAndroidID());
		assertEquals("860000000000001", DeviceInfoUtil.getIMEI());
		assertEquals("460001234567890", DeviceInfoUtil.getIMSI());
		assertEquals("89860000000000000001", DeviceInfoUtil.getSimSerialNumber());
		assertEquals("127.0.0.2", DeviceInfoUtil.getIPAddress());
		// Only presence is checked, since the MAC value comes from the shadow.
		assertFalse(DeviceInfoUtil.getWLANMACAddress() == null);
	}

	@Test
	public void uniqueIdentifierFallsBackFromImeiToImsiToSerial() {
		// The most significant half of each expected UUID is the package name's hash, widened to
		// long.
		long app = "com.talvolia.dtfc".hashCode();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		telephony.setDeviceId("860000000000001");
		telephony.setSubscriberId("460001234567890");
		// With an IMEI, its hash is shifted into the upper 32 bits of the least significant half.
		// The cast applies before the shift. The IMSI and serial cases below use the hash
		// unshifted and sign-extended to long.
		assertEquals(new UUID(app, (long) "860000000000001".hashCode() << 32).toString(), DeviceInfoUtil.deviceUniqueIdentifier());

		// Clearing the IMEI makes the IMSI the source, and clearing both falls back to
		// Build.SERIAL.
		telephony.setDeviceId(null);
		assertEquals(new UUID(app, "460001234567890".hashCode()).toString(), DeviceInfoUtil.deviceUniqueIdentifier());

		telephony.setSubscriberId(null);
		assertEquals(new UUID(app, Build.SERIAL.hashCode()).toString(), DeviceInfoUtil.deviceUniqueIdentifier());
	}

	@Test
	public void buildAndPackage() {
		assertEquals(Build.MODEL, DeviceInfoUtil.getBuild("MODEL"));
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), DeviceInfoUtil.getBuild("VERSION.SDK_INT"));
		// BOARD comes back as an empty string here, not as Build.BOARD.
		assertEquals("", DeviceInfoUtil.getBuild("BOARD"));
		telephony.setSimOperator("46000");
		// The carrier result is taken from the SIM operator code set just above.
		assertEquals("CM", DeviceInfoUtil.detectChinaSim());
		assertEquals("1", DeviceInfoUtil.readVersionCode());
		assertEquals("1.0", DeviceInfoUtil.readVersionName());
	}

	@Test
	public void networkListenerTellsTheGameUntilUnregistered() {
		DeviceInfoUtil plugin = (DeviceInfoUtil) DeviceInfoUtil.instance();
		// Passing true starts the listener. Each connectivity broadcast then becomes a
		// networkStateListener call that says whether a network is connected.
		plugin.registerNetworkListener(true);
		network(ConnectivityManager.TYPE_WIFI, 0);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// idle delivers the broadcast on the main looper before lastCall is read.
		idle();
		assertEquals(Arrays.asList("networkStateListener", true), lastCall());

		network(-1, 0);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(Arrays.asList("networkStateListener", false), lastCall());

		plugin.registerNetworkListener(false);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// CALLS is cleared before startup and startup adds nothing here. So a total of two calls
		// shows the broadcast after unregistering reached no listener.
		assertEquals(2, GameNatives.CALLS.size());
	}
}
