package com.fensaria.arkSDK3.ChinaMobileAndGame;

import cn.cmgame.billing.api.GameInterface;

import com.fensaria.ark.ArkUtil;

class ChinaMobileAndGamePlugin$3 implements Runnable {
	final ChinaMobileAndGamePlugin plugin;
    
    ChinaMobileAndGamePlugin$3(ChinaMobileAndGamePlugin plugin) {
    	super();
    	this.plugin = plugin;
    }
    
    public void run(){
		GameInterface.doScreenShotShare(ArkUtil.getContext(), null);
    }
}
