/*
 * Checks a set of static tools: a toast, launching another app by package, opening system
 * settings, the network toggle's update of the shared state field, and the order id helper's
 * dependence on its arguments and on a set context.
 */
package com.fensaria.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.Toast;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ToolsTest extends GameTest {

	@Test
	public void androidToolsToastLaunchAndSettings() {
		AndroidTools.Toast("Saved", Toast.LENGTH_SHORT);
		// idle runs posted UI work before the latest toast is read.
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		ComponentName other = new ComponentName("com.example.racer", "com.example.racer.Main");
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		// A launcher activity is registered for another package so that launching by package has a
		// target.
		packages.addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(other, launcher);
		AndroidTools.intentToActivityByPackage("com.example.racer");
		assertEquals(other, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());

		// An unknown package starts nothing and does not throw.
		AndroidTools.intentToActivityByPackage("com.example.missing");
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

		AndroidTools.intentToSetting();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void toggleNetworkReadsTheNetwork() {
		// Seeded with WIFI, so seeing NoNetwork afterwards shows the toggle re-read the network.
		NetworkTools.networkState = "WIFI";
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((NetworkTools) NetworkTools.instance()).toggleNetwork(true);
		assertEquals("NoNetwork", NetworkTools.networkState);
		((NetworkTools) NetworkTools.instance()).toggleNetwork(false);
	}

	@Test
	public void orderIdIsStablePerArguments() {
		// The same arguments give the same id, and a different amount gives a different one.
		String id = PaymentUtil.getOrderID("gems", 100, "user1", "2026");
		assertEquals(id, PaymentUtil.getOrderID("gems", 100, "user1", "2026"));
		assertNotEquals(id, PaymentUtil.getOrderID("gems", 200, "user1", "2026"));

		// With no context the helper returns an empty string instead of an id.
		PaymentUtil.m_context = null;
		assertEquals("", PaymentUtil.getOrderID("gems", 100, "user1", "2026"));
	}
}
