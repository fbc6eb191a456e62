/*
 * Ends the payment through DGCPaymentActivity.finishPayment when the dialog it is attached to is
 * cancelled, for example with the back key.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class FinishPaymentCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	FinishPaymentCancelListener(DGCPaymentActivity dgcpaymentactivity) {
		super();
		activity = dgcpaymentactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		DGCPaymentActivity.finishPayment(activity);
	}

	final DGCPaymentActivity activity;
}
