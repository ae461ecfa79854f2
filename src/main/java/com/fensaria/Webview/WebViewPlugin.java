/*
 * Keeps one WebView on top of the Cocos activity and lets callers load pages, set its background,
 * margins and visibility, and destroy it. Every method posts its work with runOnUiThread, so it
 * returns before the change happens and all view access stays on the UI thread. Init must run
 * before the other calls, because they use mWebView without a null check, and it must run again
 * after Destroy. Page scripts reach native code by calling AndroidCall.ToUnity, which forwards the
 * string to JsCallback.
 */
package com.fensaria.Webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fensaria.ark.ArkUtil;

public class WebViewPlugin {
    static WebViewPlugin _instance;

    public static Object instance() {
        Log.v("WebView", "Getting webView Instance");
        if (_instance == null) {
            _instance = new WebViewPlugin();
        }

        return _instance;
    }
     
    public static native void JsCallback(String jsString);
    
	public class JavaScriptInterface {
		Context mContext;

	    /** Instantiate the interface and set the context */
	    JavaScriptInterface(Context c) {
	        mContext = c;
	    }
		
	    @JavascriptInterface
	    public void ToUnity(String data) {
	    	WebViewPlugin.JsCallback(data);
	    }	  
	    
	}
	   

    private WebView mWebView;
    /**
     * Static and created only once, in the first Init, so it outlives Destroy. Each later Init
     * adds its WebView to the same full-screen layout.
     */
    private static FrameLayout layout = null;
    
    public WebViewPlugin() 
	{
	}
    
    /**
	 * 刪除WebView
	 */
	public void Destroy() {
		 ArkUtil.getActivity().runOnUiThread(new Runnable () {
		    	public void run() {
			        if( mWebView != null ) {
			        	layout.removeView(mWebView);
			        	mWebView.destroy();
			        	mWebView = null;
			        }
			    }
		 });
	}

    /**
    * 初始化WebView
    */
    public void Init() {
    	 final Activity act = ArkUtil.getActivity();
    	 ArkUtil.getActivity().runOnUiThread(new Runnable () {
    	    	public void run() {
    	        // Running Init again without Destroy replaces mWebView, and the earlier WebView
    	        // stays in the layout.
    	        mWebView = WebViewFactory.Create(act);
    	        mWebView.addJavascriptInterface(new JavaScriptInterface(act), "AndroidCall");
     	    	
	    	    // Set layout
	    		if(layout == null)
	    		{
	    			layout = new FrameLayout(act);
	    			act.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    			layout.setFocusable(true);
					layout.setFocusableInTouchMode(true);
	    		}
	    		layout.addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
	         }
    	 });
    }
    
    /**
	 *  網址
	 * @param url 網址
	 */
	public void LoadURL(final String url) {
		ArkUtil.getActivity().runOnUiThread(new Runnable () {
	    	public void run() {
	    		mWebView.loadUrl(url);
	         }
	 });
	}
    
	/**
     * 背景
     * @param color 顏色
     */
    public void SetBackgroundColor(final String color) {
    	ArkUtil.getActivity().runOnUiThread(new Runnable () {
	    	public void run() {
	    		// A color string that parseColor cannot read makes it throw inside this UI-thread
	    		// runnable, not in the caller.
	    		mWebView.setBackgroundColor(Color.parseColor(color));
	         }
	 });
    }

    /**
     * 調整 WebView 位置
     * @param left 左邊
     * @param top 上
     * @param right 右邊
     * @param bottom 底部
     */
    public void SetMargins(int left, int top, int right, int bottom) {
    	// Margins are pixel insets from the layout edges. With MATCH_PARENT, left 100 and right 0
    	// on a 1080-pixel-wide layout leave the WebView 980 pixels wide.
    	final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
    	params.setMargins(left, top, right, bottom);
    	
 		ArkUtil.getActivity().runOnUiThread(new Runnable () {
 	    	public void run() {
 		        mWebView.setLayoutParams(params);
 		    }
   	     });
    }

    /**
     * 設定是否顯示 WebView
     * @param visibility 是否顯示
     */
    public void SetVisibility(final boolean visibility) {
    	ArkUtil.getActivity().runOnUiThread(new Runnable () {
	    	public void run() {
	    		if (visibility) {
		            mWebView.setVisibility(View.VISIBLE);
		            // The layout is focused first and then the WebView, so input focus ends on the
		            // WebView.
		            layout.requestFocus();
		            mWebView.requestFocus();
		        } else {
		            mWebView.setVisibility(View.GONE);
		        }
 		     }
   	    });
    }
    
    
}
