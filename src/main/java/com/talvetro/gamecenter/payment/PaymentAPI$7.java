/*
 * Posted by spendPoints(CustomProduct); tells the delegate that spending points failed, passing
 * the generated order id.
 */
package com.talvetro.gamecenter.payment;

class PaymentAPI$7 implements Runnable{
final PaymentAPI api;
private final String id;

    PaymentAPI$7(PaymentAPI api, String string) {
        this.api = api;
        this.id = string;
    }

	@Override
	public void run() {
		if (api.delegate != null) {
			api.delegate.onPointsSpentOnCustomProductFailed(id);
		}
	}
}
