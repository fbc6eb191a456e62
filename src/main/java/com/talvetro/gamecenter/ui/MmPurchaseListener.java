/*
 * Runs one purchase through the Purchase SDK for a DGCPaymentActivity. When initialization
 * finishes it orders the activity's mmPayCode and registers itself as the listener. When billing
 * finishes it dismisses the shared progress dialog and branches on the status code. Code 102
 * reports success. Code 104 marks activation when isActive is "true", reports transaction 111 and
 * shows a message. Any other code shows the SDK's reason and ends the payment. The download, apply
 * and query hooks do nothing.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

final class MmPurchaseListener implements OnPurchaseListener {

	public final void onAfterApply() {
	}

	public final void onAfterDownload() {
	}

	public final void onBeforeApply() {
	}

	public final void onBeforeDownload() {
	}

	public final void onBillingFinish(int code, HashMap infos) {
		Log.d("DGCPaymentLibraryActivity", (new StringBuilder(
				"billing finish, status code = ")).append(code).toString());
		progressDialog.dismiss();
		String message = "订购结果：订购成功";
		// Appends each of LeftDay, OrderId, Paycode and TradeID that is present and not blank. For
		// example, when only OrderId "X1" is set, the text becomes the base message followed by
		// ",OrderID ： X1".
		if (code == 102) {
			if (infos != null) {
				String leftday = (String) infos.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0)
					message = (new StringBuilder(String.valueOf(message)))
							.append(",剩余时间 ： ").append(leftday)
							.toString();
				String orderId = (String) infos.get("OrderId");
				if (orderId != null && orderId.trim().length() != 0)
					message = (new StringBuilder(String.valueOf(message)))
							.append(",OrderID ： ").append(orderId)
							.toString();
				String paycode = (String) infos.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
					message = (new StringBuilder(String.valueOf(message)))
							.append(",Paycode:").append(paycode)
							.toString();
				String tradeid = (String) infos.get("TradeID");
				if (tradeid != null && tradeid.trim().length() != 0)
					message = (new StringBuilder(String.valueOf(message)))
							.append(",tradeID:").append(tradeid)
							.toString();
			}
			activity.notifyPaymentTransactionSuccess();
		} else if (code == 104) {
			// The comparison ignores case and is written with the literal first, so a null
			// isActive does not throw.
			if ("true".equalsIgnoreCase(activity.isActive))
				activity.dgcInternal.markActivated();
			activity.notifyPaymentTransaction(111);
			activity.showMessage("已购买过该道具，谢谢");
		} else {
			message = (new StringBuilder("订购失败：")).append(
					Purchase.getReason(code)).toString();
			activity.showMessage(message);
			DGCPaymentActivity.finishPayment(activity);
		}
	}

	public final void onInitFinish(int statuscode) {
		// statuscode is not checked, so an order is placed after every initialization result.
		purchase.order(activity, activity.mmPayCode, this);
	}

	public final void onQueryFinish(int i, HashMap hashmap) {
	}

	MmPurchaseListener(DGCPaymentActivity dgcpaymentactivity, Purchase purchase1,
			ProgressDialog progressdialog) {
		super();
		activity = dgcpaymentactivity;
		purchase = purchase1;
		progressDialog = progressdialog;
	}

	final DGCPaymentActivity activity;
	private final Purchase purchase;
	private final ProgressDialog progressDialog;
}
