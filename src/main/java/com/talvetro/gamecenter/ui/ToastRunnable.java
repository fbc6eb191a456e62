/*
 * When run, shows message as a long toast on the shared appContext. It is a Runnable so that the
 * toast can be posted.
 */
package com.talvetro.gamecenter.ui;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

	ToastRunnable(DGCPaymentActivity dgcpaymentactivity, String s) {
		super();
		activity = dgcpaymentactivity;
		message = s;
	}

	@Override
	public final void run() {
		Toast.makeText(DGCPaymentActivity.appContext, message, Toast.LENGTH_LONG).show();
	}

	final DGCPaymentActivity activity;
	private final String message;
}
