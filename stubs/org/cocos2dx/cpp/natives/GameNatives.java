// Stand-in for the game's C++ library, which receives the plug-ins' native
// calls through JNI and is not to be had here. One Robolectric shadow per
// class with natives, registered in robolectric.properties; each call is
// recorded, as its name and arguments, in CALLS for the tests to read.
package org.cocos2dx.cpp.natives;

import com.fensaria.Webview.CocosWebViewClient;
import com.fensaria.Webview.WebViewPlugin;
import com.fensaria.ark.DeviceInfoUtil;
import com.fensaria.ark.DialogBox;
import com.fensaria.arkSDK3.ChinaMobileAndGame.ChinaMobileAndGameListener;
import com.fensaria.arkSDK3.ChinaMobileAndGame.ChinaMobileAndGamePlugin;
import com.fensaria.sdota.PopupUtil;
import com.fensaria.sdota.SDotaUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GameNatives {
	public static final List<List<Object>> CALLS = new CopyOnWriteArrayList<List<Object>>();

	static void record(Object... call) {
		CALLS.add(Arrays.asList(call));
	}

	@Implements(DialogBox.class)
	public static class DialogBoxNatives {
		@Implementation
		protected static void DialogClickBTN1() {
			record("DialogClickBTN1");
		}

		@Implementation
		protected static void DialogClickBTN2() {
			record("DialogClickBTN2");
		}

		@Implementation
		protected static void DialogClickBTN3() {
			record("DialogClickBTN3");
		}
	}

	@Implements(DeviceInfoUtil.class)
	public static class DeviceInfoUtilNatives {
		@Implementation
		protected static void networkStateListener(boolean networkStatus) {
			record("networkStateListener", networkStatus);
		}
	}

	@Implements(ChinaMobileAndGameListener.class)
	public static class ChinaMobileAndGameListenerNatives {
		@Implementation
		protected static void purchaseFinished(int resultType, String purchaseResult) {
			record("purchaseFinished", resultType, purchaseResult);
		}

		@Implementation
		protected static void exitFinished() {
			record("exitFinished");
		}
	}

	@Implements(ChinaMobileAndGamePlugin.class)
	public static class ChinaMobileAndGamePluginNatives {
		@Implementation
		protected static void initFinished(int status, String initResult) {
			record("initFinished", status, initResult);
		}
	}

	@Implements(CocosWebViewClient.class)
	public static class CocosWebViewClientNatives {
		@Implementation
		protected static void onLoadStart(String url) {
			record("onLoadStart", url);
		}

		@Implementation
		protected static void onLoadFinish(String url) {
			record("onLoadFinish", url);
		}

		@Implementation
		protected static void onLoadFail(String url) {
			record("onLoadFail", url);
		}
	}

	@Implements(WebViewPlugin.class)
	public static class WebViewPluginNatives {
		@Implementation
		protected static void JsCallback(String jsString) {
			record("JsCallback", jsString);
		}
	}

	@Implements(SDotaUtil.class)
	public static class SDotaUtilNatives {
		@Implementation
		protected static void updateApkConfirmed() {
			record("SDotaUtil.updateApkConfirmed");
		}

		@Implementation
		protected static void confirm() {
			record("SDotaUtil.confirm");
		}

		@Implementation
		protected static void cancel() {
			record("SDotaUtil.cancel");
		}

		@Implementation
		protected static void back() {
			record("SDotaUtil.back");
		}
	}

	@Implements(PopupUtil.class)
	public static class PopupUtilNatives {
		@Implementation
		protected static void confirm() {
			record("PopupUtil.confirm");
		}

		@Implementation
		protected static void cancel() {
			record("PopupUtil.cancel");
		}

		@Implementation
		protected static void back() {
			record("PopupUtil.back");
		}
	}
}
