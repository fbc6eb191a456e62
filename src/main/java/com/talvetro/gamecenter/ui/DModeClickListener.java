/*
 * The back handler is installed before the register page is shown, so Back is routed through
 * LoginBackHandler from the moment the page appears.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

/**
 * Title-bar button of the login page that opens the register page; Back returns to the login
 * page.
 */
final class DModeClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	DModeClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.backHandler = dialog.new LoginBackHandler();
		dialog.showRegisterPage();
	}
}
