/*
 * Click listener that asks PermissionUtil to dial a fixed service number, using the activity held
 * by the given PurchaseDialog.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.lib.util.PermissionUtil;

final class CallPhoneListener implements View.OnClickListener {
	final PurchaseDialog parent;

	CallPhoneListener(PurchaseDialog parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		PermissionUtil.callPhone(parent.activity, "0100-55501234"); //$NON-NLS-1$
	}
}
