/*
 * Two-outcome listener that a payment channel reports its result to.
 */
package com.talvetro.gamecenter.payment.channel;

/**
 * Result of one payment channel run: success or failure, no detail.
 */
public interface PaymentCallback {
	void onSuccess();

	void onFailure();
}
