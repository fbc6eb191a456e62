/*
 * Delivers the result of syncProducts on the main thread: the delegate gets the converted product
 * list, or error 10 when the item snapshot was empty.
 */
package com.talvetro.gamecenter.payment;

import java.util.ArrayList;

class PaymentAPI$4 implements Runnable{
final PaymentAPI api;
private final ArrayList items;
private final ArrayList products;

    PaymentAPI$4(PaymentAPI api, ArrayList list, ArrayList list2) {
        this.api = api;
        this.items = list;
        this.products = list2;
    }

	@Override
	public void run() {
		if (api.delegate != null) {
			if (items.size() > 0) {
				api.delegate.onProductsSynced(products);
			} else {
				api.delegate.onProductsSyncFailed(new PaymentError(10));
			}
		}
	}

}
