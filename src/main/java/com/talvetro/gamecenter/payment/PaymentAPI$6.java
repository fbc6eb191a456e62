/*
 * Posted by getOffersPoints; it only reports failure to the delegate, if one is set.
 */
package com.talvetro.gamecenter.payment;

class PaymentAPI$6 implements Runnable {
	final PaymentAPI api;

	PaymentAPI$6(final PaymentAPI api) {
		this.api = api;
	}

	@Override
	public void run() {
		if (api.delegate != null) {
			api.delegate.onOffersPointsGotFailed();
		}
	}
}
