/*
 * Adapts PaymentCallback to a DGCPaymentActivity. Success goes to notifyPaymentTransactionSuccess
 * and failure goes to finishPayment; neither case shows a message.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.payment.channel.PaymentCallback;

final class PaymentResultCallback implements PaymentCallback {

	PaymentResultCallback(DGCPaymentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		activity.notifyPaymentTransactionSuccess();
	}

	@Override
	public final void onFailure() {
		DGCPaymentActivity.finishPayment(activity);
	}

	final DGCPaymentActivity activity;
}
