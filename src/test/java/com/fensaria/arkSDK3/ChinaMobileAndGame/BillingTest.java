/*
 * Tests the billing plug-in against a billing interface whose paid answer the test controls. Init
 * reports initFinished with a JSON result. A payment reports purchaseFinished with a result type
 * and a JSON body that depend on whether the interface answers paid. The listener test feeds
 * result codes directly to check how each one is mapped.
 */
package com.fensaria.arkSDK3.ChinaMobileAndGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.cpp.GameTest;
import org.json.JSONObject;
import org.junit.Test;

public class BillingTest extends GameTest {

	/**
	 * Every test starts by initialising, and idle runs the posted work so initFinished has reached
	 * the game.
	 */
	private ChinaMobileAndGamePlugin initialised() {
		ChinaMobileAndGamePlugin plugin = (ChinaMobileAndGamePlugin) ChinaMobileAndGamePlugin.getInstance();
		plugin.initSdk("300009", "key", "channel");
		idle();
		return plugin;
	}

	/** Pays as the game does and returns the result type and JSON that the game is told. */
	private JSONObject pay(ChinaMobileAndGamePlugin plugin, String payCode, int resultType) throws Exception {
		plugin.pay(payCode, "False", "Nitro", 6);
		// Advances the looper by one second of virtual time, so delayed callbacks run without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("purchaseFinished", lastCall().get(0));
		assertEquals(resultType, lastCall().get(1));
		return new JSONObject((String) lastCall().get(2));
	}

	@Test
	public void initThenUnpaidPurchaseFails() throws Exception {
		ChinaMobileAndGamePlugin plugin = initialised();
		assertEquals("initFinished", lastCall().get(0));
		// Result type 0 with Code 0 and an empty Msg is the initialised case.
		assertEquals(0, lastCall().get(1));
		JSONObject init = new JSONObject((String) lastCall().get(2));
		assertEquals("ChinaMobileAndGame", init.getString("ThirdParty"));
		assertEquals(0, init.getInt("Code"));
		assertEquals("", init.getString("Msg"));

		// Unpaid by default: type 1, the pay code in brackets in Msg, no vendor order id, and the
		// code stays inactive.
		JSONObject result = pay(plugin, "001", 1);
		assertTrue(result.getString("Msg").contains("[001]"));
		assertFalse(result.has("VenderOrderID"));
		assertFalse(plugin.isActivated("001"));
	}

	@Test
	public void paidPurchaseSucceedsAndActivates() throws Exception {
		ChinaMobileAndGamePlugin plugin = initialised();
		// The paid answer is static, so it is reset in finally to keep it from reaching other
		// tests.
		GameInterface.answerPaid(true);
		try {
			JSONObject result = pay(plugin, "002", 0);
			// Success is result type 0 but Code 1, with an empty vendor order id.
			assertEquals(1, result.getInt("Code"));
			assertEquals("", result.getString("VenderOrderID"));
			assertTrue(result.getString("Msg").contains("[002]"));
			assertTrue(plugin.isActivated("002"));
		} finally {
			GameInterface.answerPaid(false);
		}
	}

	@Test
	public void listenerResultBranches() throws Exception {
		ChinaMobileAndGameListener listener = new ChinaMobileAndGameListener();

		// Listener code 2 still maps to result type 0, with Code 2 kept in the JSON.
		listener.onResult(2, "003", null);
		assertEquals(0, lastCall().get(1));
		assertEquals(2, new JSONObject((String) lastCall().get(2)).getInt("Code"));

		// Code 1 gives type 1 and no vendor order id, even though a third argument is passed.
		listener.onResult(1, "004", "10");
		assertEquals(1, lastCall().get(1));
		JSONObject timeout = new JSONObject((String) lastCall().get(2));
		assertEquals(1, timeout.getInt("Code"));
		assertFalse(timeout.has("VenderOrderID"));
	}

	@Test
	public void exitGameEndsInExitFinished() {
		initialised().exitGame();
		assertEquals(Arrays.asList("exitFinished"), lastCall());
	}
}
