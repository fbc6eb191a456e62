/*
 * Result callback for order creation in the activation flow. When an order is created, its id is
 * logged, recorded with EventReporter under "1", and flushed. When creation fails, a SaveOrderTask
 * is posted to the main thread with the count, price and product id, so the order is kept offline.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gc.data.EventReporter;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.internal.BaseInfo;

final class OrderCreateCallback implements PaymentItem.OrderCallback {

	final ActiveWrapper wrapper;
	private final String productId;
	private final float price;
	private final int count;

	OrderCreateCallback(ActiveWrapper wrapper, int count, float price,
			String productId) {
		this.wrapper = wrapper;
		this.count = count;
		this.price = price;
		this.productId = productId;
	}

	public void onOrderCreated(PaymentItem paramPaymentItem) {
		LibLog.debug("ActiveWrapper",
				"create order suceeded, " + paramPaymentItem.orderId);
		EventReporter.record(paramPaymentItem.orderId, "1");
		EventReporter.flush();
	}

	public void onFail(BaseInfo paramBaseInfo) {
		if (DebugConfig.DEBUG)
			LibLog.error("ActiveWrapper", "create order failed, needs to save order, reason:"
					+ paramBaseInfo.code + paramBaseInfo.message);
		// The save runs through DGCInternal's main-thread posting, not on the thread that reported
		// the failure.
		wrapper.dgcInternal.postToMain(new SaveOrderTask(this, count, price, productId));
	}

	public void onSuccess(Object paramObject) {
	}
}
