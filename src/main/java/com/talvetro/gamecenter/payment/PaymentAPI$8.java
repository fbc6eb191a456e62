/*
 * Posted by spendPoints(String); reports both a points failure and a purchase failure with code
 * -1, passing the looked-up product, which may be null.
 */
package com.talvetro.gamecenter.payment;

class PaymentAPI$8 implements Runnable{
final PaymentAPI api;
private final PayableProduct product;

    PaymentAPI$8(PaymentAPI api, PayableProduct pProduct) {
        this.api = api;
        this.product = pProduct;
    }

	@Override
	public void run() {
		if (api.delegate != null) {
			api.delegate.onPointsSpentFailed(product);
			api.delegate.onProductPurchaseFailed(product, new PaymentError(-1));
		}
	}
}
