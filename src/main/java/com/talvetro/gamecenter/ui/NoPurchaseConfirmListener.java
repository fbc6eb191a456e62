/*
 * Positive button of the skip-payment dialog. It confirms the user's choice not to pay and ends
 * the payment on the parent's activity through finishPayment.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class NoPurchaseConfirmListener implements
		DialogInterface.OnClickListener {
	final PaymentConfirmClickListener parent;

	NoPurchaseConfirmListener(
			PaymentConfirmClickListener paramPaymentConfirmClickListener) {
		this.parent = paramPaymentConfirmClickListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		DGCPaymentActivity.finishPayment(this.parent.activity);
	}
}
