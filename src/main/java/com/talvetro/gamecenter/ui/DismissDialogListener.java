/*
 * Negative button of the confirm dialog built by PaymentConfirmClickListener. It does nothing,
 * because AlertDialog buttons close the dialog themselves.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	final PaymentConfirmClickListener parent;

	DismissDialogListener(
			PaymentConfirmClickListener paramPaymentConfirmClickListener) {
		this.parent = paramPaymentConfirmClickListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}
}
