/*
 * On click, opens an alert asking the user to confirm skipping payment. Its positive button uses
 * NoPurchaseConfirmListener, which ends the payment, and its negative button uses
 * DismissDialogListener, which only closes the alert.
 */
package com.talvetro.gamecenter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class PaymentConfirmClickListener implements View.OnClickListener {
	private final Context context;

	PaymentConfirmClickListener(DGCPaymentActivity activity2, Context ctx) {
		this.activity = activity2;
		this.context = ctx;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is built on the supplied context, not on activity, so that context must be
		// able to host a dialog window.
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				this.context);
		alertDialog.setTitle("提示");
		alertDialog.setMessage("不进行付费，您将无法获得更好的游戏体验，是否确认？\r\n\r\n点击《不购买》不进行付费，点击《返回》回到付费界面");
		alertDialog.setPositiveButton("不购买",
				new NoPurchaseConfirmListener(this));
		alertDialog.setNegativeButton("返回",
				new DismissDialogListener(this));
		alertDialog.create().show();
	}

	final DGCPaymentActivity activity;
}
