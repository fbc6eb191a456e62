/*
 * Click handler that asks the internal object to close the activation screen for the purchase
 * activity, the same call PurchaseCancelListener makes when isActive is set.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class RetryPurchaseListener implements View.OnClickListener {
	
	final PurchageActivity activity;
	
	RetryPurchaseListener(PurchageActivity purchageActivity) {
		this.activity = purchageActivity;
	}

	@Override  public final void onClick(View view) {
		this.activity.mInternal.closeActivation(this.activity);
	}
	

}
