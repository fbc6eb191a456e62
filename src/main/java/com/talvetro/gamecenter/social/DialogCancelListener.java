/*
 * Forwards the dialog's cancel event to the LoginCallback's onCancel, so cancelling reaches the
 * same callback the dialog uses for its login result; with a null callback cancelling does nothing
 * here.
 */
package com.talvetro.gamecenter.social;

import android.content.DialogInterface;

import com.talvetro.gamecenter.ui.LoginDialog;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	DialogCancelListener( ShowDialogRunnable owner, LoginDialog.LoginCallback cancelListener ) {
		this.owner = owner;
		this.cancelListener = cancelListener;
	}


	@Override
	public void onCancel( DialogInterface dialogInterface ) {
		if ( cancelListener != null ) {
			cancelListener.onCancel();
		}
	}


	final ShowDialogRunnable owner;
	private final LoginDialog.LoginCallback cancelListener;
}
