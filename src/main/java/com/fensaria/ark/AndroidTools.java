package com.fensaria.ark;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class AndroidTools {
	private static final String tag = "AndroidTools";
	
    /**
     * m_context is set by ArkUtil.init; until then every method here does nothing.
     */
    public static AndroidTools _instance;
    static Context m_context = null;
    
    public static Object instance() {
        Log.v(tag, "Getting AndroidTools Instance");
        if (_instance == null) {
            _instance = new AndroidTools();
        }
        return _instance;
    }
    
    /** 
     * Simply display a message on the client devices with AndroidsToast Functions. 
     * @param msg Display text.
     * @param length length of message show on screen.Two option only Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
	public static void Toast(final String msg, final int length){
    	if(m_context!=null){
    		// A Toast must be shown from a looper thread, so it is posted to the main one.
    		Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){
				public void run(){
					Toast.makeText(m_context, msg, length).show();
				}
			});
			
		}
    }
	
	/**
	 * 啟動另一個Activity
	 * @param msg Package name
	 */
	public static void intentToActivityByPackage(String msg){
		// This checks this class's own context but launches through ArkUtil's; ArkUtil.init sets
		// both to the same activity.
		if(m_context!=null){
			PackageInfo pi = null;
			// An unknown package is logged and nothing is launched.
			try {
				pi = ArkUtil.getContext().getPackageManager().getPackageInfo(msg,0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (pi != null) {
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(pi.packageName);
				List<ResolveInfo> apps = ArkUtil.getContext().getPackageManager().queryIntentActivities(resolveIntent, 0);
				// A package without a launcher activity yields no result
				ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
				if (ri != null ) {
					String packageName = ri.activityInfo.packageName;
					String className = ri.activityInfo.name;
					// Launches the first launcher activity that the package manager returned for
					// the package.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName(packageName, className);
					intent.setComponent(cn);
				    ArkUtil.getContext().startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * 啟動設定
	 */
	public static void intentToSetting(){
		if(m_context!=null){
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS ); 
			ArkUtil.getContext().startActivity(intent);
		}
	}
	
	/** 
	 * Connect to mobile download.
	 * @param urlString Download from path.
	 * @param fileName The name save on device.
	 */
    public static void DownloadAPK(final String urlString, final String fileName){
    	if(m_context!=null){
    		Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){
				public void run(){
					// Both construction and execute() happen on the main looper thread.
					new Download(AndroidTools.m_context,urlString,fileName).execute();
				}
			});
		}
    } 

}
