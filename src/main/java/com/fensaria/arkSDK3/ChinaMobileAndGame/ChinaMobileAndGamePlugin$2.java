package com.fensaria.arkSDK3.ChinaMobileAndGame;

import cn.cmgame.billing.api.GameInterface;

import com.fensaria.ark.ArkUtil;

class ChinaMobileAndGamePlugin$2 implements Runnable {
	final ChinaMobileAndGamePlugin plugin;
	private final String flag;
	private final String payCode;
    
    ChinaMobileAndGamePlugin$2(ChinaMobileAndGamePlugin plugin, String flag, String payCode) {
    	super();
    	this.plugin = plugin;
    	this.flag = flag;
    	this.payCode = payCode;
    }
    
    public void run(){
		GameInterface.doBilling(ArkUtil.getContext(), true, flag.equals("True") ? true : false, payCode, null, ChinaMobileAndGamePlugin.listener);
    }
}
