/*
 * Holds the Cocos activity for the plugin classes. init must run first, because it also copies the
 * activity into the m_context field of six other classes.
 */
package com.fensaria.ark;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ArkUtil {

	// self context
	private static Cocos2dxActivity m_context = null;

	public static void init(final Cocos2dxActivity context){
		m_context = context;
		
		DeviceInfoUtil.m_context = context;
		PaymentUtil.m_context = context;
		NetworkTools.m_context = context;
		LocalNotification.m_context = context;
		AndroidTools.m_context = context;
		DialogBox.m_context = context;
	}
	
	/**
	 * Both branches simply return the field, so the result is null until init has run.
	 */
	public static Context getContext(){
		if(m_context != null){
			return m_context;
		} else {
			return null;
		}
	}
	
	public static Cocos2dxActivity getActivity(){
		return m_context;
	}
	
}
