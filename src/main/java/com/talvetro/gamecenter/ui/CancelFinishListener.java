/*
 * Dialog cancel listener that finishes the WebNav activity, so cancelling the dialog closes the
 * whole page.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
	final WebNav activity;

	CancelFinishListener(WebNav activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
