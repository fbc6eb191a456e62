/*
 * When run, shows message formatted with args as a toast built on the shared appContext.
 */
package com.talvetro.gamecenter.ui;

import android.widget.Toast;

final class FormattedToastRunnable implements Runnable {

	@Override
	public final void run() {
		// Duration 1 is Toast.LENGTH_LONG. If message has more format specifiers than args
		// supplies, String.format throws here.
		Toast.makeText(DGCPaymentActivity.appContext, String.format(message,
				args), 1).show();
	}

	FormattedToastRunnable(DGCPaymentActivity dgcpaymentactivity, String s,
			Object aobj[]) {
		super();
		activity = dgcpaymentactivity;
		message = s;
		args = aobj;
	}

	final DGCPaymentActivity activity;
	private final String message;
	private final Object args[];
}
