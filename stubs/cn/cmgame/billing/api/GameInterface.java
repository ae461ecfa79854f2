// Stand-in for the China Mobile billing SDK, which is not to be had here.
// Billing answers unpaid: doBilling calls back at once with a failure code.
// Only a test's own call to answerPaid(true) makes it answer paid; a code paid
// that way is then activated. The SDK's own screens are not rebuilt: logged.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class GameInterface {
	private static final String tag = "GameInterface";
	static final int BILLING_PAID = 1;
	static final int BILLING_FAILED = 3;

	private static boolean answerPaid = false;
	private static final Set<String> activated = new HashSet<String>();

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: whether doBilling answers paid. */
	public static void answerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static void initializeApp(Activity activity, String appId, String appKey,
			String channel, String extra, Object callback) {
		Log.i(tag, "initializeApp " + appId + " " + channel);
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		if (answerPaid) {
			activated.add(billingIndex);
			callback.onResult(BILLING_PAID, billingIndex, "0");
		} else {
			callback.onResult(BILLING_FAILED, billingIndex, "");
		}
	}

	public static boolean getActivateFlag(String billingIndex) {
		return activated.contains(billingIndex);
	}

	public static int getGamePlayerAuthState() {
		return 0;
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Context context) {
		Log.i(tag, "viewMoreGames");
	}

	public static void doScreenShotShare(Context context, Object screenshot) {
		Log.i(tag, "doScreenShotShare");
	}

	public static void exit(Context context, GameExitCallback callback) {
		// Confirms at once, without the SDK's exit dialog, so onCancelExit is never called.
		callback.onConfirmExit();
	}
}
