/*
 * Holds an activity and an intent so that a later call to performCT can be posted as a Runnable.
 */
package com.talvetro.gamecenter.ui;

import android.content.Intent;

final class CtPaymentRunnable implements Runnable {

	CtPaymentRunnable(DGCPaymentActivity dgcpaymentactivity, Intent intent1) {
		super();
		activity = dgcpaymentactivity;
		intent = intent1;
	}

	@Override
	public final void run() {
		activity.performCT(activity, intent);
	}

	final DGCPaymentActivity activity;
	private final Intent intent;
}
