/*
 * Handles the two buttons of an AccountDialog, which it tells apart by view id.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.stats.StatisticsHelper;

final class DialogButtonClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Positive button: dismiss the dialog first, then notify the optional listener.
		case 1006:
			dialog.dismiss();
			if (dialog.listener != null)
				dialog.listener.onPositive();
			break;
		// Negative button: notify the listener, log event "07", dismiss, then pass the handler's
		// current account info to handle.
		case 1007:
			if (dialog.listener != null)
				dialog.listener.onNegative();
			StatisticsHelper.onEvent("07");
			dialog.dismiss();
			dialog.accountHandler.handle(dialog.accountHandler.getAccountInfo());
			break;
		}
	}

	DialogButtonClickListener(AccountDialog alaccountdialog) {
		super();
		dialog = alaccountdialog;
	}

	final AccountDialog dialog;
}
