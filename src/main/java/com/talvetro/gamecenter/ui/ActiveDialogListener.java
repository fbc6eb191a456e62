/*
 * Handles the two buttons of an AccountDialog. Positive dismisses the dialog if there is one, then
 * starts a charge for the stored id through ActiveWrapper. Negative closes the activity through
 * DGCInternal, passing null.
 */
package com.talvetro.gamecenter.ui;

final class ActiveDialogListener implements AccountDialog.ResponseListener {
	final ActiveWrapper wrapper;
	private final int id;
	private final AccountDialog dialog;

	ActiveDialogListener(ActiveWrapper wrapper, AccountDialog dialog, int id) {
		this.wrapper = wrapper;
		this.dialog = dialog;
		this.id = id;
	}

	public void onPositive() {
		if (dialog != null) {
			dialog.dismiss();
		}
		this.wrapper.startCharge(this.id);
	}

	public void onNegative() {
		this.wrapper.dgcInternal.closeActivity(null);
	}
}
