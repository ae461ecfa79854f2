/*
 * Singleton bridge through which native code drives the GameInterface billing SDK. Initialization,
 * payment and screenshot sharing are posted to the main looper as small Runnable classes, while
 * the query methods call the SDK directly on the caller's thread. InitSdkRunnable creates the
 * shared static listener before initializing the SDK and reports back through initFinished. pay
 * and exitGame hand that same listener to the SDK, so initSdk must have run before they can
 * deliver results.
 */
package com.fensaria.arkSDK3.ChinaMobileAndGame;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.fensaria.ark.ArkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaMobileAndGamePlugin{
	public static ChinaMobileAndGamePlugin instance;
	static ChinaMobileAndGameListener listener;
	String thirdPartyName = "ChinaMobileAndGame";
	
	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static Object getInstance(){
		Log.v("ChinaMobileAndGamePlugin", "Getting plugin Instance");
        if(ChinaMobileAndGamePlugin.instance == null)
        	ChinaMobileAndGamePlugin.instance = new ChinaMobileAndGamePlugin();
        return instance;
	}
	
	public void initSdk(final String appId, final String appKey, final String channel){
    	new Handler(Looper.getMainLooper()).post(new InitSdkRunnable(this, appId, appKey, channel));
    }
    
    public void pay(final String payCode, final String flag, final String productName, final int amount){
    	// Billing starts one second after this call, on the main thread. Only flag and payCode are
    	// carried into the request.
    	new Handler(Looper.getMainLooper()).postDelayed(new PayRunnable(this, flag, payCode), 1000);
    }
    
    public boolean isActivated(String flag){
    	return GameInterface.getActivateFlag(flag);
    }
    
    public int getAuthState(){
    	return GameInterface.getGamePlayerAuthState();
    }
    
    public boolean isMusicEnabled(){
    	return GameInterface.isMusicEnabled();
    }
    
	public void showMoreGames() {
		GameInterface.viewMoreGames(ArkUtil.getContext());
	}
	
	public void shareScreenshot(){
		new Handler(Looper.getMainLooper()).post(new ShareScreenshotRunnable(this));
	}
	
	public void exitGame() {
		GameInterface.exit(ArkUtil.getContext(), listener);
	}
	
	/**
	 * Unlike the listener's version, Code is the int itself and no VenderOrderID is added. A
	 * JSONException returns "{}".
	 */
	public String buildResultJson(int status, String msg){
		JSONObject json = new JSONObject();
		try{
			json.put("ThirdParty", this.thirdPartyName);
			json.put("Code", status);
			json.put("Msg", msg);
			return json.toString();
		}catch(JSONException e){
			System.out.println(e.getMessage());
		}
		return "{}";
	}
	
	public static native void initFinished(int status, String initResult);

	static class InitSdkRunnable implements Runnable {
		final ChinaMobileAndGamePlugin plugin;
		private final String appId;
		private final String appKey;
		private final String channel;
    
	    InitSdkRunnable(ChinaMobileAndGamePlugin plugin, String appId, String appKey, String channel) {
	    	this.plugin = plugin;
	    	this.appId = appId;
			this.appKey = appKey;
			this.channel = channel;
	    }
    
	    public void run(){
	    	// The listener is created before initializeApp so that later pay and exit calls have a
	    	// callback target. Each init replaces it.
	    	ChinaMobileAndGamePlugin.listener = new ChinaMobileAndGameListener();
			GameInterface.initializeApp(ArkUtil.getActivity(), appId, appKey, channel, null, null);
			// Reports success, status 0 with an empty message, as soon as initializeApp returns.
			ChinaMobileAndGamePlugin.initFinished(0, plugin.buildResultJson(0,""));
	    }
	}

	static class PayRunnable implements Runnable {
		final ChinaMobileAndGamePlugin plugin;
		private final String flag;
		private final String payCode;
    
	    PayRunnable(ChinaMobileAndGamePlugin plugin, String flag, String payCode) {
	    	this.plugin = plugin;
	    	this.flag = flag;
	    	this.payCode = payCode;
	    }
    
	    public void run(){
			// Only the exact string "True" turns flag into true; "true" or "TRUE" give false.
			GameInterface.doBilling(ArkUtil.getContext(), true, flag.equals("True"), payCode, null, ChinaMobileAndGamePlugin.listener);
	    }
	}

	static class ShareScreenshotRunnable implements Runnable {
		final ChinaMobileAndGamePlugin plugin;
    
	    ShareScreenshotRunnable(ChinaMobileAndGamePlugin plugin) {
	    	this.plugin = plugin;
	    }
    
	    public void run(){
			GameInterface.doScreenShotShare(ArkUtil.getContext(), null);
	    }
	}
}
