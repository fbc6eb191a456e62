/*
 * Handles the response to a payment library update request. The progress dialog is dismissed on
 * both paths. Success opens the returned URL with any activity that handles a view intent, and
 * failure shows the RETRIEVE_ADDRESS_FAIL toast.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talvetro.gamecenter.bean.PaymentLibraryUpdate;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

/**
 * Receives an PaymentLibraryUpdate and opens its url in an external viewer.
 */
final class RetrieveAddressCallback implements ResponseCallback {
	final RetrieveAddressClickListener clickListener;
	private final ProgressDialog progressDialog;

	RetrieveAddressCallback(RetrieveAddressClickListener clickListener, ProgressDialog progressDialog) {
		this.clickListener = clickListener;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onSuccess(Object result) {
		// Any exception from dismiss is ignored, so the response is still handled.
		try {
			progressDialog.dismiss();
		} catch (Exception e1) {
		}

		// The result must be an PaymentLibraryUpdate; any other type throws ClassCastException here,
		// outside the try.
		PaymentLibraryUpdate serverInfo = (PaymentLibraryUpdate) result;
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(serverInfo.url));
			clickListener.webNav.startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			clickListener.webNav.mInternal.makeToast(
					clickListener.webNav.mInternal.getString("RETRIEVE_ADDRESS_FAIL"));
		}
	}

	@Override
	public final void onFail(BaseInfo e) {
		try {
			progressDialog.dismiss();
		} catch (Exception e1) {
		}

		clickListener.webNav.mInternal.makeToast(
				clickListener.webNav.mInternal.getString("RETRIEVE_ADDRESS_FAIL"));
	}
}
