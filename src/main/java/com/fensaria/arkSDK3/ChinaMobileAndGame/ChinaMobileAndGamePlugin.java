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
	
	public static Object getInstance(){
		Log.v("ChinaMobileAndGamePlugin", "Getting plugin Instance");
        if(ChinaMobileAndGamePlugin.instance == null)
        	ChinaMobileAndGamePlugin.instance = new ChinaMobileAndGamePlugin();
        return instance;
	}
	
	public void initSdk(final String appId, final String appKey, final String channel){
    	new Handler(Looper.getMainLooper()).post(new ChinaMobileAndGamePlugin$1(this, appId, appKey, channel));
    }
    
    public void pay(final String payCode, final String flag, final String productName, final int amount){
    	new Handler(Looper.getMainLooper()).postDelayed(new ChinaMobileAndGamePlugin$2(this, flag, payCode), 1000);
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
		new Handler(Looper.getMainLooper()).post(new ChinaMobileAndGamePlugin$3(this));
	}
	
	public void exitGame() {
		GameInterface.exit(ArkUtil.getContext(), listener);
	}
	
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
}
