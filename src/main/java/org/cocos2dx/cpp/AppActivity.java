/*
 * Starts the game activity, puts the package's version name into a shared static field, and gives
 * one main-looper handler to both dialog helpers so they can ask for dialogs from any thread. The
 * handler builds an AlertDialog from each message's DialogMessage. Its buttons and its cancel path
 * report back to whichever helper sent the message.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fensaria.ark.ArkUtil;
import com.fensaria.ark.DeviceInfoUtil;
import com.fensaria.sdota.DialogMessage;
import com.fensaria.sdota.PopupUtil;
import com.fensaria.sdota.SDotaUtil;
import com.talvolia.dtfc.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Empty until onCreate fills it from the package's version name.
	 */
	public static String APP_VERSION = "";

	/**
	 * Shows the dialogs that SDotaUtil (message 1) and PopupUtil (3 pay, 4 popup,
	 * 5 hint) ask for, and answers the sender with confirm, cancel or back.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			// Only what 1 is treated as the SDota sender. Every other what, not just 3, 4 and 5,
			// routes the answer to PopupUtil.
			final boolean fromSDota = m.what == 1;
			// Expects a DialogMessage in obj. Another type throws ClassCastException, and a null
			// obj fails when the title is read.
			DialogMessage dialogMessage = (DialogMessage) m.obj;

			// One listener serves both buttons. The positive button confirms, and the negative
			// button, the only other one set, cancels.
			DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						if (fromSDota) SDotaUtil.confirm(); else PopupUtil.confirm();
					} else {
						if (fromSDota) SDotaUtil.cancel(); else PopupUtil.cancel();
					}
				}
			};

			new AlertDialog.Builder(AppActivity.this)
					.setTitle(dialogMessage.title)
					.setMessage(dialogMessage.msg)
					.setPositiveButton(m.what == 3 ? R.string.button_buy : R.string.button_yes, onClick)
					.setNegativeButton(R.string.button_no, onClick)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if (fromSDota) SDotaUtil.back(); else PopupUtil.back();
						}
					})
					.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArkUtil.init(this);
		APP_VERSION = DeviceInfoUtil.readVersionName();
		// Both helpers share one handler, and the message's what keeps their dialogs apart.
		SDotaUtil.init(mHandler);
		PopupUtil.init(mHandler);
	}
}
