/*
 * Cancelling a dialog that uses this listener also cancels the pending internal request.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class WebNavCancelListener implements DialogInterface.OnCancelListener {
	final DGCWebNav webNav;

	WebNavCancelListener(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		webNav.mInternal.cancelPendingRequest();
	}
}
