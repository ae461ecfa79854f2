/*
 * Asks a Handler set by init to show a tip dialog with what code 1, and supplies the app version
 * and a download directory. It also declares native updateApkConfirmed, confirm, cancel and back
 * methods.
 */
package com.fensaria.sdota;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import org.cocos2dx.cpp.AppActivity;

public class SDotaUtil {
    private static Handler mHandler; //处理弹窗显示
    
    public static void init(Handler handler) {
        mHandler = handler;
    }

    private static void showTipDialog(String title, String msg) {
        Message m = mHandler.obtainMessage();
        m.what = 1;
        DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.title = title;
        dialogMessage.msg = msg;
        m.obj = dialogMessage;
        m.sendToTarget();
    }

    private static String getAndroidVersionName() {
        return AppActivity.APP_VERSION;
    }

    private static String getDownloadPath() {
        // The path ends with a slash. For example, it is "/storage/emulated/0/3dqsrace/" when that
        // is the external storage root.
        return Environment.getExternalStorageDirectory() + "/3dqsrace/";
    }

    public static native void updateApkConfirmed();

    public static native void confirm();

    public static native void cancel();

    public static native void back();
}
