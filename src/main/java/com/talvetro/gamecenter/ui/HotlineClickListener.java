/*
 * Click handler on the purchase screen that asks PermissionUtil to call the customer hotline, the
 * same number shown in PurchaseDialog's footer.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.lib.util.PermissionUtil;

final class HotlineClickListener implements View.OnClickListener {
	final PurchageActivity activity;
	HotlineClickListener(PurchageActivity purchageActivity) {
		this.activity = purchageActivity;
	}

	@Override public final void onClick(View v) {
		PermissionUtil.callPhone(activity, "0123-45678900");
	}

}
