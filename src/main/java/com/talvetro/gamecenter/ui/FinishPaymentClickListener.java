/*
 * Ends the payment through DGCPaymentActivity.finishPayment when any button of its dialog is
 * pressed; it ignores the button index.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class FinishPaymentClickListener implements
		android.content.DialogInterface.OnClickListener {

	FinishPaymentClickListener(DGCPaymentActivity dgcpaymentactivity) {
		super();
		activity = dgcpaymentactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		DGCPaymentActivity.finishPayment(activity);
	}

	final DGCPaymentActivity activity;
}
