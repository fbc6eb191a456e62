/*
 * Callback for the items/consume request sent by consumeProduct. On success it replaces the local
 * entry for the consumed item, taking the remaining count from the reply when that reply is an
 * Item, and reports the updated product. On failure it reports the product as it was before the
 * request, along with the server's code.
 */
package com.talvetro.gamecenter.payment;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

class PaymentAPI$5 implements ResponseCallback{
final PaymentAPI api;
private final Item item;
private final PayableProduct product;

    PaymentAPI$5(PaymentAPI api, Item item2, PayableProduct product2) {
        this.api = api;
        this.item = item2;
        this.product = product2;
    }

	@Override
	public void onSuccess(Object object) {
		LibLog.debug("PaymentAPI", "syncItemAfterConsume suc");
		// The server's reply (an Item) carries the count left after consuming. The item moves to
		// the end of the list.
		Item tmp = api.findItemByIdentifier(item.product.identifier);
		api.items.remove(tmp);
		if (object instanceof Item) {
			item.itemCount = ((Item) object).itemCount;
		}
		api.items.add(item);

		if (api.delegate != null) {
			api.delegate.onProductConsumed(PaymentAPI.toPayableProduct(item));
		}
	}

	@Override
	public void onFail(BaseInfo response) {
		if (api.delegate != null) {
			int errorcode = -1;
			try {
				// Falls back to -1 when the response code is not a whole number.
				errorcode = Integer.parseInt(String.valueOf(response.code));
			} catch (NumberFormatException e) {
				// ignore
			}
			api.delegate.onProductConsumeFailed(product, new PaymentError(errorcode));
		}
	}

}
