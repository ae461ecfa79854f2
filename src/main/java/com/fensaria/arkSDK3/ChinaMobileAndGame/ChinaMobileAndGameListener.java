/*
 * Receives billing and exit callbacks from the GameInterface SDK and forwards them to native code.
 * Each purchase result becomes a JSON string passed to purchaseFinished, with 0 for success or 1
 * for failure, and a confirmed exit calls exitFinished.
 */
package com.fensaria.arkSDK3.ChinaMobileAndGame;

import cn.cmgame.billing.api.GameInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaMobileAndGameListener implements GameInterface.IPayCallback, GameInterface.GameExitCallback {
	final String chinaSmsManagerName = "ChinaSMSManager";
	String thirdPartyName = "ChinaMobileAndGame";
	
	@Override
	public void onResult(int resultCode, String priceCode, Object obj) {
		// Codes 1 and 2 report success and any other code failure. Code 1 whose extra info reads
		// "10" is instead reported as a failure with an SMS billing timeout message.
		switch (resultCode) {
		case 1:
			// 附加信息为 "10" 时表示短信计费超时
			if ("10".equals(obj.toString())) {
				purchaseFinished(1, buildResultJson(1, Integer.toString(resultCode), "短信计费超时"));
				break;
			}
			purchaseFinished(0, buildResultJson(0, Integer.toString(resultCode), "购买道具：[" + priceCode + "] 成功！"));
			break;
		case 2:
			purchaseFinished(0, buildResultJson(0, Integer.toString(resultCode), "购买道具：[" + priceCode + "] 成功！"));
			break;
		default:
			purchaseFinished(1, buildResultJson(1, Integer.toString(resultCode), "购买道具：[" + priceCode + "] 失败！"));
			break;
		}
	}
	@Override
	public void onCancelExit() {
	}

    @Override
	public void onConfirmExit() {
    	exitFinished();
    }
    
	// status 为 0 时附带空的 VenderOrderID
	public String buildResultJson(int status, String statusCode, String msg){
		JSONObject json = new JSONObject();
		try{
			json.put("ThirdParty", this.thirdPartyName);
			if(status == 0){
				// statusCode always comes from Integer.toString here, so parsing it back gives the
				// same number. A JSONException skips the return and yields the fallback "{}".
				json.put("Code", Integer.valueOf(statusCode));
				json.put("Msg", msg);
				json.put("VenderOrderID", "");
			}else{
				json.put("Code", Integer.valueOf(statusCode));
				json.put("Msg", msg);
			}
			return json.toString();
		}catch(JSONException e){
			System.out.println(e.getMessage());
		}
		return "{}";
	}
	
	public static native void purchaseFinished(int resultType, String purchaseResult);
	public static native void exitFinished();
}
