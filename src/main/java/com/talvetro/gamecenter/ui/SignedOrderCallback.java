/*
 * Handles a created order by dismissing the progress dialog and adding the order id and extra to
 * the held intent. It then starts the intent through startActivityForResultAndCheckSignature with
 * request code 1001. A failure shows the error toast before dismissing the dialog, and onSuccess
 * does nothing.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.util.LibLog;

final class SignedOrderCallback implements PaymentItem.OrderCallback {
	private final ProgressDialog progressDialog;
	private final Intent intent;
	final DGCWebNav webNav;

	SignedOrderCallback(DGCWebNav webNav,ProgressDialog progressDialog,
			Intent intent) {
		this.webNav = webNav;
		this.progressDialog = progressDialog;
		this.intent = intent;
	}

	@Override
	public final void onSuccess(Object data) {
	}

	@Override
	public final void onFail(BaseInfo e) {
		webNav.mInternal.makeToast(webNav.mInternal.getErrorMessage(e));
		try {
			progressDialog.dismiss();
		} catch (Exception e1) {
		}
	}

	@Override
	public final void onOrderCreated(PaymentItem itemObject) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		intent.putExtra("order.id", itemObject.orderId);
		intent.putExtra("order.extra", itemObject.orderExtra);
		LibLog.debug("WebNav", "fuck::::::" + intent.getExtras().toString());
		webNav.startActivityForResultAndCheckSignature(intent, 1001);
	}

}
