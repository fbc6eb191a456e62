/*
 * One-shot broadcast receiver for an SMS send result. On the first broadcast it unregisters
 * itself, ignoring any error if it is already unregistered. It then stores the broadcast's result
 * code in the activity's smsStatus and logs it.
 */
package com.talvetro.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetro.lib.util.LibLog;

final class SmsReceiver extends BroadcastReceiver {

	final DGCPaymentActivity activity;

	SmsReceiver(DGCPaymentActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		try {
			activity.unregisterReceiver(this);
		} catch (Exception ex) {
		}
		activity.smsStatus = getResultCode();
		LibLog.debug("DGCPaymentLibraryActivity", "mSmsReceiver:"
				+ activity.smsStatus);
	}
}
