/*
 * Main-thread runnable that records a failed order in LocalDatabase as an offline order. It passes
 * the wrapper item's product id, the count and price as strings, the fixed strings "2" and "1",
 * and the captured productId.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gc.data.LocalDatabase;

final class SaveOrderTask implements Runnable {
	private final String productId;
	private final float price;
	private final int count;
	final OrderCreateCallback owner;

	SaveOrderTask(OrderCreateCallback wrapper, int count, float price,
			String productId) {
		this.owner = wrapper;
		this.count = count;
		this.price = price;
		this.productId = productId;
	}

	public final void run() {
		LocalDatabase
				.getInstance(this.owner.wrapper.dgcInternal.getContext())
				.saveOfflineOrder(this.owner.wrapper.item.product.id, "" + this.count, "2",
						"1", "" + this.price, this.productId);
	}
}
