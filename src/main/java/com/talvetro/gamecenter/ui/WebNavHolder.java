/*
 * Waits for an account load for DGCWebNav and then creates a payment order. The order uses the
 * item type, count, price, total and parameter map captured at construction. The order result goes
 * to a PaymentOrderCallback that receives this holder, the same progress dialog and the intent. If
 * onResult is called instead, it cancels the pending request, dismisses the dialog and shows an
 * order-failure toast.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.AppListener;
import com.talvetro.lib.internal.BaseInfo;

import java.util.HashMap;

final class WebNavHolder extends AppListener {

	@Override
	public final void onAccountLoaded(Account account) {
		// The base-class handling of the account runs before the order is created.
		super.onAccountLoaded(account);
		int i = itemType;
		int j = count;
		float f = price;
		float f1 = discount;
		float f2 = total;
		HashMap hashmap = params;
		// createOrder takes its arguments by position: item type, count, price, total, then the
		// parameter map.
		PaymentItem.createOrder(i, j, f, f2, hashmap, new PaymentOrderCallback(this,
				progressDialog, intent));
	}

	@Override
	public final void onResult(BaseInfo baseinfo, int i) {
		super.onResult(baseinfo, i);
		nav.mInternal.cancelPendingRequest();
		progressDialog.dismiss();
		if (DebugConfig.DEBUG)
			Log.e("WebNav",
					(new StringBuilder("onBackgroundLoginFailed"))
							.append(baseinfo.message).toString());
		nav.mInternal.makeToast(nav.mInternal.getString("CODE_CREATE_ORDER_FAIL"));
	}

	WebNavHolder(DGCWebNav dgcwebnav, int i, int j, float f, float f1, float f2,
			HashMap hashmap, ProgressDialog progressdialog,
			Intent intent2) {
		super();
		nav = dgcwebnav;
		itemType = i;
		count = j;
		price = f;
		discount = f1;
		total = f2;
		params = hashmap;
		progressDialog = progressdialog;
		intent = intent2;
	}

	final DGCWebNav nav;
	private final int itemType;
	private final int count;
	private final float price;
	private final float discount;
	private final float total;
	private final HashMap params;
	private final ProgressDialog progressDialog;
	private final Intent intent;
}
