package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.lib.internal.BaseInfo;

/**
 * Order callback for the payment flow started by a WebNavHolder; onSuccess does nothing, and
 * the created order is forwarded to the owner's web navigation activity.
 */
final class PaymentOrderCallback implements PaymentItem.OrderCallback {
	private final ProgressDialog progressDialog;
	private final Intent intent;
	final WebNavHolder owner;

	PaymentOrderCallback(WebNavHolder owner, ProgressDialog progressDialog,
			Intent intent) {
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.intent = intent;
	}

	@Override
	public final void onSuccess(Object data) {
	}

	@Override
	public final void onFail(BaseInfo e) {
		try {
			// Dismiss may throw once the dialog's window is gone, so failure is swallowed to still
			// reach the toast.
			progressDialog.dismiss();
		} catch (Exception ex) {
		}
		owner.nav.mInternal.makeToast(owner.nav.mInternal.getErrorMessage(e));
	}

	@Override
	public final void onOrderCreated(PaymentItem itemObject) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		// The order id and extra are attached before launch, so the started activity sees both
		// under these keys.
		intent.putExtra("order.id", itemObject.orderId);
		intent.putExtra("order.extra", itemObject.orderExtra);
		owner.nav.startActivityForResult(intent, 1001);
	}
}
