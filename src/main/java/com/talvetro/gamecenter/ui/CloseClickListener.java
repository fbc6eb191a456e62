/*
 * Closes the login dialog: the keyboard is hidden first, the callback hears the cancel only when
 * one is set, and dismiss comes last.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

/**
 * Close button of every login page: the caller's callback hears the cancel, then the dialog closes.
 */
final class CloseClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	CloseClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.hideKeyboardAndRun();
		if (dialog.loginCallback != null) {
			dialog.loginCallback.onCancel();
		}
		dialog.dismiss();
	}
}
