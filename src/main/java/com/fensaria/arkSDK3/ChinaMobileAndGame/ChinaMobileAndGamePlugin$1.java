package com.fensaria.arkSDK3.ChinaMobileAndGame;

import cn.cmgame.billing.api.GameInterface;

import com.fensaria.ark.ArkUtil;

class ChinaMobileAndGamePlugin$1 implements Runnable {
	final ChinaMobileAndGamePlugin plugin;
	private final String appId;
	private final String appKey;
	private final String channel;
    
    ChinaMobileAndGamePlugin$1(ChinaMobileAndGamePlugin plugin, String appId, String appKey, String channel) {
    	super();
    	this.plugin = plugin;
    	this.appId = appId;
		this.appKey = appKey;
		this.channel = channel;
    }
    
    public void run(){
    	ChinaMobileAndGamePlugin.listener = new ChinaMobileAndGameListener();
		GameInterface.initializeApp(ArkUtil.getActivity(), appId, appKey, channel, null, null);
		ChinaMobileAndGamePlugin.initFinished(0, plugin.buildResultJson(0,""));
    }
}
