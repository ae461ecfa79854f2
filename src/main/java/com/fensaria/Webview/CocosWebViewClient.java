/*
 * Relays page load start, finish and error events for one WebView to three native static
 * callbacks, passing the URL. Before each relay it invalidates the WebView given through
 * setWebview, if any, so that view redraws.
 */
package com.fensaria.Webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CocosWebViewClient extends WebViewClient {

	/**
	 * Stays null until setWebview is called, and while it is null each callback skips the
	 * invalidate.
	 */
	private WebView webview = null; 
	
	public static native void onLoadStart(String url);	
	public static native void onLoadFinish(String url);
	public static native void onLoadFail(String url);
	
	/** 當 Page 開始載入時 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(webview != null) {
			webview.invalidate();
		}
		onLoadStart(url);
	}
	
	/** 當 Page 載入完成時 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if(webview != null) {
			webview.invalidate();
		}
		onLoadFinish(url);
	}
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if(webview != null) {
			webview.invalidate();
		}
		onLoadFail(failingUrl);
    }

	public void setWebview(WebView webview) {
		this.webview = webview;
	}
	
}
