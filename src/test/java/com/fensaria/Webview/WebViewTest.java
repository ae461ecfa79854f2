/*
 * Robolectric tests for the web view overlay plug-in and its page client. The plug-in is first
 * driven from a separate thread, as the game's thread would call it. The main looper is then idled
 * so the posted UI work runs, and the resulting WebView is found in the window and inspected. The
 * second test builds a view straight from the factory and feeds page events to its client. It
 * checks the native call and the redraw that each event causes.
 */
package com.fensaria.Webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;

public class WebViewTest extends GameTest {
	/**
	 * Never fetched, because the shadow WebView only records the last URL it was asked to load.
	 */
	private static final String PAGE = "http://127.0.0.1:8080/notice.html";

	/**
	 * Depth-first search for the first WebView under a view. It returns null when there is none,
	 * which would make the first assertion on it throw.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void overlayLoadsShowsAndGoes() throws Exception {
		WebViewPlugin plugin = (WebViewPlugin) WebViewPlugin.instance();
		// Init and the colour call run off the main thread, as from the game. join makes sure
		// their work is posted before idle runs it.
		Thread game = new Thread(() -> {
			plugin.Init();
			plugin.SetBackgroundColor("#102030");
		});
		game.start();
		game.join();
		idle();
		WebView webView = find(activity.getWindow().getDecorView());
		// The overlay starts hidden until SetVisibility(true) is called.
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(Color.parseColor("#102030"), shadowOf(webView).getBackgroundColor());

		plugin.LoadURL(PAGE);
		plugin.SetMargins(1, 2, 3, 4);
		plugin.SetVisibility(true);
		idle();
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) webView.getLayoutParams();
		// The four SetMargins arguments land as left, top, right and bottom margins on the
		// FrameLayout params.
		assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin));
		assertEquals(View.VISIBLE, webView.getVisibility());

		// The page bridge is registered under this name. Calling ToUnity by reflection, as page
		// script would, passes the JSON string on unchanged as a JsCallback call.
		Object bridge = shadowOf(webView).getJavascriptInterface("AndroidCall");
		bridge.getClass().getMethod("ToUnity", String.class).invoke(bridge, "{\"score\":12}");
		assertEquals(Arrays.asList("JsCallback", "{\"score\":12}"), lastCall());

		plugin.SetVisibility(false);
		idle();
		assertEquals(View.GONE, webView.getVisibility());

		plugin.Destroy();
		idle();
		// Destroy removes the view from its parent, not just hides it.
		assertNull(webView.getParent());
	}

	@Test
	public void pageEventsRedrawTheWebViewAndTellTheGame() {
		WebView webView = WebViewFactory.Create(activity);
		CocosWebViewClient client = (CocosWebViewClient) shadowOf(webView).getWebViewClient();
		ShadowView shadow = shadowOf(webView);

		// Each event both sends the URL to the game and invalidates the view. Clearing the flag
		// between events shows that each one triggers its own redraw.
		client.onPageStarted(webView, PAGE, null);
		assertEquals(Arrays.asList("onLoadStart", PAGE), lastCall());
		assertTrue(shadow.wasInvalidated());

		shadow.clearWasInvalidated();
		client.onPageFinished(webView, PAGE);
		assertEquals(Arrays.asList("onLoadFinish", PAGE), lastCall());
		assertTrue(shadow.wasInvalidated());

		shadow.clearWasInvalidated();
		client.onReceivedError(webView, -2, "host lookup", PAGE);
		assertEquals(Arrays.asList("onLoadFail", PAGE), lastCall());
		assertTrue(shadow.wasInvalidated());
	}
}
