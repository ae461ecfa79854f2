/*
 * Sends popup requests to a Handler set by init. Each request is a Message whose what code (5, 4
 * or 3) picks the kind and whose obj is a DialogMessage. The class also declares native confirm,
 * cancel and back methods.
 */
package com.fensaria.sdota;

import android.os.Handler;
import android.os.Message;

public class PopupUtil {
    private static Handler mHandler;

    public static void init(Handler handler) {
        mHandler = handler;
    }

    private static void PopupHint(String title, String msg) {
        // init must have been called first, because the handler is read from the static field.
        Message m = mHandler.obtainMessage();
        m.what = 5;
        DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.title = title;
        dialogMessage.msg = msg;
        m.obj = dialogMessage;
        m.sendToTarget();
    }

    private static void Popup(String desc, String itemID) {
        Message m = mHandler.obtainMessage();
        m.what = 4;
        DialogMessage dialogMessage = new DialogMessage();
        // For what codes 4 and 3, the description goes in title and the item ID goes in msg.
        dialogMessage.title = desc;
        dialogMessage.msg = itemID;
        m.obj = dialogMessage;
        m.sendToTarget();
    }

    private static void PopupPay(String desc, String itemID) {
        Message m = mHandler.obtainMessage();
        m.what = 3;
        DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.title = desc;
        dialogMessage.msg = itemID;
        m.obj = dialogMessage;
        m.sendToTarget();
    }

    public static native void confirm();

    public static native void cancel();

    public static native void back();
}
