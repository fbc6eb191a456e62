/*
 * Starts the QQ sign-in. It hides the keyboard through the dialog, then sends request "4" with the
 * app key and secret of the dialog's DGCInternal, and GetUrlCallback receives the reply.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gamecenter.social.DGCInternal;

/**
 * QQ button of the login page: asks the server for the QQ sign-in address; GetUrlCallback opens
 * it in the QQ web page.
 */
final class QqLoginClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	QqLoginClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DGCInternal sdk = dialog.sdk;
		dialog.hideKeyboardAndRun();
		ApiRequest.sendRequest(sdk.getAppKey(), "4", "qq", "qq", sdk.getAppSecret(),
				new GetUrlCallback(dialog));
	}
}
