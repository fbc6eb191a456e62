/*
 * Stand-in for the China Unicom multi-mode SMS billing SDK (com.multimode_billing_sms.ui.MultiModePay).
 *
 * No SMS reaches the carrier here, so every payment answers failed: SMSCallBack.SmsResult(2, ...)
 * on the main thread (1 and 3 are the SDK's success codes, 4 cancel). Only a test may make the
 * next payment answer paid (answerPaidOnce).
 */
package com.multimode_billing_sms.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MultiModePay {
	private static final String TAG = "MultiModePay";

	private static MultiModePay instance;

	private static boolean answerPaid;

	private boolean enableSend;

	/** Result listener of sms(). */
	public interface SMSCallBack {
		/** 1: the player pressed send, 2: the player pressed cancel. */
		void ButtonCLick(int type);

		/** 1/3 paid, 2 failed, 4 cancelled. */
		void SmsResult(int result, String desc);
	}

	private MultiModePay() {
	}

	public static synchronized MultiModePay getInstance() {
		if (instance == null) {
			instance = new MultiModePay();
		}
		return instance;
	}

	/** For tests only: the next payment answers paid. */
	public static synchronized void answerPaidOnce() {
		answerPaid = true;
	}

	private static synchronized boolean takePaidAnswer() {
		boolean paid = answerPaid;
		answerPaid = false;
		return paid;
	}

	public void setEnableSend(boolean enable) {
		enableSend = enable;
	}

	/** Pays the product with an SMS; the result reaches the callback on the main thread. */
	public void sms(Context context, String company, String phone, String gameName,
			String goodsName, String price, String code, final SMSCallBack callback) {
		Log.i(TAG, "sms code=" + code + " goods=" + goodsName + " price=" + price + " send=" + enableSend);
		final boolean paid = enableSend && takePaidAnswer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					callback.SmsResult(1, "支付成功");
				} else {
					callback.SmsResult(2, "短信发送失败");
				}
			}
		});
	}

	/** Closes the SDK's wait dialog (the stand-in shows none). */
	public void DismissProgressDialog() {
	}
}
