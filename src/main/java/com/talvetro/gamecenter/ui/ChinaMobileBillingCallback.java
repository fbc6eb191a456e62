/*
 * Receives GameInterface billing results for a DGCPaymentActivity. Failure and user cancel both
 * end the payment through finishPayment, and cancel also logs and shows a message. Success shows a
 * message, stores an SMS record and reports success.
 */
package com.talvetro.gamecenter.ui;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gc.sms.SmsDataStore;
import com.talvetro.lib.util.LibLog;

final class ChinaMobileBillingCallback implements GameInterface.BillingCallback {

	@Override
	public final void onBillingFail(String failedCode) {
		DGCPaymentActivity.finishPayment(activity);
	}

	@Override
	public final void onBillingSuccess(String arg0) {
		activity.showMessage("购买成功");
		if (DebugConfig.DEBUG)
			Log.i("Sms", (new StringBuilder("cm sms code is ")).append(
					activity.smsStatus).toString());
		// The record takes the activity's smsStatus and price as they are when the callback runs,
		// together with the fixed type 26.
		SmsDataStore.insertRecord(activity.smsStatus, 26,
				activity.price);
		activity.notifyPaymentTransactionSuccess();
	}

	@Override
	public final void onUserOperCancel(String userCancelCode) {
		LibLog.error("DGCPaymentLibraryActivity", "onUserOperCancel");
		activity.showMessage("用户取消操作");
		DGCPaymentActivity.finishPayment(activity);
	}

	ChinaMobileBillingCallback(DGCPaymentActivity dgcpaymentactivity) {
		super();
		activity = dgcpaymentactivity;
	}

	final DGCPaymentActivity activity;
}
