/*
 * Stand-in for the China Telecom SMS billing SDK (cn.game189.sms.SMS).
 *
 * No SMS reaches the carrier here, so every fee check answers failed: SMSListener.smsFail(feeName,
 * SEND_FAILED) on the main thread and checkFee returns false. Only a test may make the next fee
 * check answer paid (answerPaidOnce: smsOK, return true).
 */
package cn.game189.sms;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SMS {
	private static final String TAG = "SMS";

	/** The SDK's code for an SMS that could not be sent. */
	private static final int SEND_FAILED = 1;

	private static boolean answerPaid;

	private SMS() {
	}

	/** For tests only: the next fee check answers paid. */
	public static synchronized void answerPaidOnce() {
		answerPaid = true;
	}

	private static synchronized boolean takePaidAnswer() {
		boolean paid = answerPaid;
		answerPaid = false;
		return paid;
	}

	/**
	 * Charges the fee with the given fee code by SMS; returns whether it is paid. The listener is
	 * told the result on the main thread.
	 */
	public static boolean checkFee(final String feeName, Activity activity, final SMSListener listener,
			String feeCode, String tip, String okText, boolean repeated) {
		Log.i(TAG, "checkFee " + feeName + " code=" + feeCode + " repeated=" + repeated);
		final boolean paid = takePaidAnswer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					listener.smsOK(feeName);
				} else {
					listener.smsFail(feeName, SEND_FAILED);
				}
			}
		});
		return paid;
	}
}
