/*
 * When a dialog shown by the purchase activity is cancelled, this resets the purchase state. It
 * then finishes the activity if it was opened for activation or has at most one pay method, the
 * same rule BackgroundLoginCallback applies on failure.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	final PurchageActivity activity;
	DialogCancelListener2(PurchageActivity purchageActivity) {
		this.activity = purchageActivity;
	}

	@Override  public final void onCancel(DialogInterface dialog) {
        this.activity.mInternal.resetPurchaseState();
        if (this.activity.isActive || this.activity.payMethods.size() <= 1) {
        	this.activity.finish();
        }
	}
	

}
