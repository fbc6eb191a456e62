/*
 * AccountBackHandler is installed before the account-change page is shown, so Back is routed
 * through it as soon as the page appears.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

/**
 * "Change account" link of the login page: opens the account-change page; Back returns to the
 * login page.
 */
final class ModifyAccountClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	ModifyAccountClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.backHandler = dialog.new AccountBackHandler();
		dialog.showModifyAccountPage();
	}
}
