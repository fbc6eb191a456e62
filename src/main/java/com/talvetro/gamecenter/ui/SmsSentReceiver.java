/*
 * Receives the result broadcast for a sent SMS. It dismisses the waiting progress dialog, then
 * reports success with a message or ends the payment with a failure message.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;

final class SmsSentReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		int i = getResultCode();
		if (DebugConfig.DEBUG)
			Log.i("DGCPaymentLibraryActivity", (new StringBuilder(
					"send sms, result code is ")).append(i).toString());
		progressDialog.dismiss();
		switch (i) {
		// -1 is Activity.RESULT_OK; every other result code is treated as a failed send.
		case -1:
			// Both branches unregister this receiver, so it handles only one send result. It is
			// unregistered from the context it received the broadcast on.
			paramContext.unregisterReceiver(this);
			activity.notifyPaymentTransactionSuccess();
			activity.showMessage("发送短信成功，请耐心等待结果");
			break;
		default:
			paramContext.unregisterReceiver(this);
			DGCPaymentActivity.finishPayment(activity);
			activity.showMessage("发送短信失败");
			break;
		}
	}

	SmsSentReceiver(DGCPaymentActivity activity,
			ProgressDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	final DGCPaymentActivity activity;
	private final ProgressDialog progressDialog;
}
