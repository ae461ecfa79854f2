/*
 * Builds a hidden (GONE), focusable WebView with a default chrome client and a CocosWebViewClient
 * wired back to it, with JavaScript on and zoom and app cache off. The caller must add the view to
 * a layout and make it visible.
 */
package com.fensaria.Webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFactory {

	public static WebView Create(Activity act) {
		WebView webView = new WebView(act);
		webView.setVisibility(View.GONE);
		// Enable access
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		
		// Set js & client
		webView.setWebChromeClient(new WebChromeClient());
		CocosWebViewClient client = new CocosWebViewClient();
		client.setWebview(webView);
		webView.setWebViewClient(client);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		
		return webView;	
	}
	
}
