/*
 * Order callback for the web navigation screen. A created order dismisses the progress dialog,
 * puts the order id and extra into the held intent and starts it for result with code 1001. A
 * failure dismisses the dialog and shows the error toast, and onSuccess does nothing.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.lib.internal.BaseInfo;

final class WebNavOrderCallback implements PaymentItem.OrderCallback {

	private final ProgressDialog progressDialog;
	final DGCWebNav webNav;
	private final Intent intent;

	WebNavOrderCallback(DGCWebNav webNav, ProgressDialog progressDialog, Intent intent) {
		this.webNav = webNav;
		this.progressDialog = progressDialog;
		this.intent = intent;
	}

	@Override
	public final void onSuccess(Object data) {
	}

	@Override
	public final void onFail(BaseInfo e) {
		// Dismiss failures are ignored so the toast still shows.
		try {
			progressDialog.dismiss();
		} catch (Exception ex) {
		}
		webNav.mInternal.makeToast(webNav.mInternal.getErrorMessage(e));
	}

	@Override
	public final void onOrderCreated(PaymentItem itemObject) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		intent.putExtra("order.id", itemObject.orderId);
		intent.putExtra("order.extra", itemObject.orderExtra);
		webNav.startActivityForResult(intent, 1001);
	}
}
