/*
 * Receives SMSListener results for a DGCPaymentActivity. Cancel and failure both log the paycode
 * and end the payment, and failure also shows a message. Success stores an SMS record and then
 * reports success.
 */
package com.talvetro.gamecenter.ui;

import android.util.Log;

import cn.game189.sms.SMSListener;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gc.sms.SmsDataStore;

final class SmsPaymentListener implements SMSListener {

	@Override
	public final void smsCancel(String sms, int paycode) {
		Log.e("DGCPaymentLibraryActivity", (new StringBuilder(
				"user  cancel")).append(paycode).toString());
		DGCPaymentActivity.finishPayment(activity);
	}

	@Override
	public final void smsFail(String s, int paycode) {
		Log.e("DGCPaymentLibraryActivity", (new StringBuilder(
				"purchase error ")).append(paycode).toString());
		activity.showMessage("短信购买失败");
		DGCPaymentActivity.finishPayment(activity);
	}

	@Override
	public final void smsOK(String sms) {
		if (DebugConfig.DEBUG)
			Log.i("Sms", (new StringBuilder("ct, sms code is ")).append(
					activity.smsStatus).toString());
		// The record uses the fixed type 7 and the activity's current smsStatus and price. It is
		// written before success is reported.
		SmsDataStore.insertRecord(activity.smsStatus, 7,
				activity.price);
		activity.notifyPaymentTransactionSuccess();
	}

	SmsPaymentListener(DGCPaymentActivity dgcpaymentactivity) {
		super();
		activity = dgcpaymentactivity;
	}

	final DGCPaymentActivity activity;
}
