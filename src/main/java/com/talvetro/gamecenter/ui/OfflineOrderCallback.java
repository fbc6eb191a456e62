/*
 * Receives the outcome of creating an order. A created order's id is recorded with the event
 * reporter and flushed. A failure instead hands SaveOrderRunnable to DGCInternal's execute so the
 * order details are saved locally. The constructor values are kept only to be passed on to that
 * runnable, and onSuccess does nothing.
 */
package com.talvetro.gamecenter.ui;

import android.util.Log;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.data.EventReporter;
import com.talvetro.lib.internal.BaseInfo;

final class OfflineOrderCallback implements PaymentItem.OrderCallback {

	private final float amount1;
	final PurchageActivity activity;
	private final float amount2;
	private final int code;
	private final String extra;
	private final String text;

	OfflineOrderCallback(PurchageActivity purchageActivity, String gameName,
			int gameId, float amount, float amount2, String extra) {
		this.activity = purchageActivity;
		this.text = gameName;
		this.code = gameId;
		this.amount1 = amount;
		this.amount2 = amount2;
		this.extra = extra;
	}

	@Override
	public final void onOrderCreated(PaymentItem paymentItem) {
		if (DebugConfig.DEBUG)
			Log.d("test", "offline order id:" + paymentItem.orderId);
		// The order id is recorded with the value "1" and flushed at once, so this event is not
		// left pending in the reporter.
		EventReporter.record(paymentItem.orderId, "1");
		EventReporter.flush();
	}

	@Override
	public final void onFail(BaseInfo error) {
		if (DebugConfig.DEBUG)
			Log.d("test", "save order " + error.code + error.message);
		// The save is not done here; it is handed to DGCInternal's execute as a runnable carrying
		// copies of every stored value.
		DGCInternal.getInstance().execute(
				new SaveOrderRunnable(this, this.text, this.code,
						this.amount1, this.amount2, this.extra));
	}

	@Override
	public final void onSuccess(Object obj) {
	}

}
