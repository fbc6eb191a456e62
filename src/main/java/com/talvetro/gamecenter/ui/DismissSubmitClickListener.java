package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.stats.StatisticsHelper;

/**
 * Submit button that logs event 07, closes the dialog, then submits the controller's data.
 */
final class DismissSubmitClickListener implements View.OnClickListener {
	final AccountDialog dialog;

	DismissSubmitClickListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		StatisticsHelper.logEvent("07");
		dialog.dismiss();
		// The data is read after dismiss, so it must not depend on the dialog being shown.
		dialog.controller.submit(dialog.controller.getSubmitData());
	}
}
