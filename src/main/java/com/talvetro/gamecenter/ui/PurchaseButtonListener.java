/*
 * Click handler that buys with the first pay method in the activity's list. payMethods must be
 * non-empty and hold a ProductInfo first, or get or the cast throws.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.gamecenter.bean.ProductInfo;

final class PurchaseButtonListener implements View.OnClickListener {
	
	final PurchageActivity activity;
	
	PurchaseButtonListener(PurchageActivity purchageActivity) {
		this.activity = purchageActivity;
	}

	@Override public final void onClick(View v) {
        final ProductInfo info = (ProductInfo) this.activity.payMethods.get(0);
        this.activity.nativePurcharseProduct(info.identifier);
	}
	

}
