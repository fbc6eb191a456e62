/*
 * Dialog button handler that shows a progress dialog and asks the screen for a payment library
 * update, using the refresh flag given at construction. The RetrieveAddressCallback it passes
 * dismisses that dialog when the response arrives.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talvetro.gamecenter.social.DGCInternal;

final class RetrieveAddressClickListener implements DialogInterface.OnClickListener {
	private final boolean refresh;
	final DGCWebNav webNav;

	RetrieveAddressClickListener(DGCWebNav webNav,boolean refresh) {
		this.webNav = webNav;
		this.refresh = refresh;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProgressDialog progressDialog = new ProgressDialog(webNav);
		progressDialog.setMessage(DGCInternal.getInstance().getString(
				"BEGIN_RETRIEVING_ADDRESS"));
		progressDialog.show();
		webNav.updatePaymentLibrary(refresh, new RetrieveAddressCallback(this, progressDialog));
	}

}
