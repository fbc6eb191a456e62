package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.stats.StatisticsHelper;

/**
 * Submit button that logs event 07, closes the dialog, then hands the account to the account handler.
 */
final class DismissSubmitClickListener implements View.OnClickListener {
	final AccountDialog dialog;

	DismissSubmitClickListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		StatisticsHelper.onEvent("07");
		dialog.dismiss();
		// The data is read after dismiss, so it must not depend on the dialog being shown.
		dialog.accountHandler.handle(dialog.accountHandler.getAccountInfo());
	}
}
