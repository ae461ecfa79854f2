/*
 * Checks the game's dialogs from shown to answered. The DialogBox, with one, two or three buttons,
 * reports which button was pressed. The SDota tip and popup helpers are called through their
 * private static entry points. Each of their dialogs ends in a confirm, cancel or back call to the
 * helper that asked. Each dialog is taken as the latest one after idling the main looper, and
 * clicks idle again before the answer is checked.
 */
package com.fensaria.sdota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Button;

import com.fensaria.ark.DialogBox;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DialogsTest extends GameTest {

	/** Calls a private static method as the game does through JNI. */
	private static Object jni(Class<?> cls, String name, String... args) throws Exception {
		// Every parameter is looked up as String, so only all-String methods are reachable this
		// way. Zero arguments finds a no-argument method.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = cls.getDeclaredMethod(name, types);
		method.setAccessible(true);
		// The receiver is null because the method is static, and the cast spreads the strings as
		// separate arguments.
		return method.invoke(null, (Object[]) args);
	}

	private static AlertDialog shown() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		// performClick runs the dialog's listener, and idle then runs any work it posted.
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void dialogBoxButtonsAnswerTheGame() {
		DialogBox.ShowDialog("Title", "Message", "OK");
		AlertDialog dialog = shown();
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Buttons report as DialogClickBTN1, 2 and 3 in positive, negative and neutral order.
		assertEquals(Arrays.asList("DialogClickBTN1"), lastCall());
		assertFalse(dialog.isShowing());

		DialogBox.ShowDialog("Title", "Message", "OK", "No");
		click(shown(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("DialogClickBTN2"), lastCall());

		DialogBox.ShowDialog("Title", "Message", "OK", "No", "Later");
		dialog = shown();
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Arrays.asList("DialogClickBTN3"), lastCall());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tipDialogAnswersSDota() throws Exception {
		jni(SDotaUtil.class, "showTipDialog", "Update", "A new version");
		AlertDialog dialog = shown();
		assertEquals("A new version", shadowOf(dialog).getMessage().toString());
		// The tip dialog's positive button carries the yes label.
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("SDotaUtil.confirm"), lastCall());

		jni(SDotaUtil.class, "showTipDialog", "Update", "A new version");
		click(shown(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("SDotaUtil.cancel"), lastCall());

		jni(SDotaUtil.class, "showTipDialog", "Update", "A new version");
		// Back cancels the dialog, so the answer comes through the cancel listener as back, not as
		// cancel.
		shown().onBackPressed();
		idle();
		assertEquals(Arrays.asList("SDotaUtil.back"), lastCall());
	}

	@Test
	public void popupsAnswerPopupUtil() throws Exception {
		// PopupPay is the only popup shown here with the buy label. Popup and PopupHint show the
		// yes label.
		jni(PopupUtil.class, "PopupPay", "Buy 100 gems", "gems100");
		AlertDialog dialog = shown();
		Button buy = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买", buy.getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("PopupUtil.confirm"), lastCall());

		jni(PopupUtil.class, "Popup", "Unlock the car", "car7");
		dialog = shown();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("PopupUtil.cancel"), lastCall());

		jni(PopupUtil.class, "PopupHint", "Hint", "Tap to drift");
		shown().onBackPressed();
		idle();
		assertEquals(Arrays.asList("PopupUtil.back"), lastCall());
	}

	@Test
	public void versionNameAndDownloadPath() throws Exception {
		// Both values are returned directly: the package's version name and a fixed folder under
		// external storage.
		assertEquals("1.0", jni(SDotaUtil.class, "getAndroidVersionName"));
		assertEquals(Environment.getExternalStorageDirectory() + "/3dqsrace/", jni(SDotaUtil.class, "getDownloadPath"));
	}
}
