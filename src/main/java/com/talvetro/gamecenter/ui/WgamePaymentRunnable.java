/*
 * Holds an activity so that a later call to performWgame can be posted as a Runnable.
 */
package com.talvetro.gamecenter.ui;

final class WgamePaymentRunnable implements Runnable {

	WgamePaymentRunnable(DGCPaymentActivity dgcpaymentactivity) {
		super();
		activity = dgcpaymentactivity;
	}

	@Override
	public final void run() {
		activity.performWgame();
	}

	final DGCPaymentActivity activity;
}
