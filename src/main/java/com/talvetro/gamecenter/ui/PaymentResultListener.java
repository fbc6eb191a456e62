/*
 * Maps channel payment results onto a DGCPaymentActivity. onSuccess goes to
 * notifyPaymentTransactionSuccess and onFailure goes to the static finishPayment. The activity is
 * its only state.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.payment.channel.PaymentCallback;

final class PaymentResultListener implements PaymentCallback {

	PaymentResultListener(DGCPaymentActivity dgcpaymentactivity) {
		super();
		activity = dgcpaymentactivity;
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
