/*
 * Stand-in for the China Mobile game billing SDK (cn.cmgame.billing.api.GameInterface): SMS billing
 * of a product by its billing index and the SDK's exit dialog.
 *
 * The carrier is not reachable here, so every billing answers failed: the callback's
 * onBillingFail(billingIndex) runs on the main thread. Only a test may make the next billing
 * answer paid (answerPaidOnce).
 */
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";

	private static boolean answerPaid;

	/** Result listener of doBilling. */
	public interface BillingCallback {
		void onBillingSuccess(String billingIndex);

		void onBillingFail(String billingIndex);

		void onUserOperCancel(String billingIndex);
	}

	/** Listener of the exit dialog (exit). */
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private GameInterface() {
	}

	/** For tests only: the next billing answers paid. */
	public static synchronized void answerPaidOnce() {
		answerPaid = true;
	}

	private static synchronized boolean takePaidAnswer() {
		boolean paid = answerPaid;
		answerPaid = false;
		return paid;
	}

	/**
	 * Bills the product with the given billing index; the result reaches the callback on the main
	 * thread.
	 */
	public static void doBilling(Context context, boolean useSdkUi, boolean repeated,
			final String billingIndex, final BillingCallback callback) {
		Log.i(TAG, "doBilling index=" + billingIndex + " sdkUi=" + useSdkUi + " repeated=" + repeated);
		final boolean paid = takePaidAnswer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					callback.onBillingSuccess(billingIndex);
				} else {
					callback.onBillingFail(billingIndex);
				}
			}
		});
	}

	/** Shows the SDK's exit dialog; the player's choice reaches the callback. */
	public static void exit(Context context, final GameExitCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("退出游戏");
		builder.setMessage("确定要退出游戏吗？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onConfirmExit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.onCancelExit();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				callback.onCancelExit();
			}
		});
		builder.show();
	}
}
