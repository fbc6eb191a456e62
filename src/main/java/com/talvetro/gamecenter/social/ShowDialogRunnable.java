/*
 * Builds and shows a LoginDialog of the given type on DGCInternal's current activity, sending
 * login results and, through DialogCancelListener, cancellation to the same LoginCallback.
 */
package com.talvetro.gamecenter.social;

import android.view.WindowManager;

import com.talvetro.gamecenter.ui.LoginDialog;

final class ShowDialogRunnable implements Runnable {
	ShowDialogRunnable( DGCInternal dgcInternal, int dialogType, LoginDialog.LoginCallback listener ) {
		this.dgcInternal = dgcInternal;
		this.dialogType = dialogType;
		this.listener = listener;
	}


	@Override
	public final void run() {
		LoginDialog dialog = new LoginDialog( dgcInternal.getActivity(), "", dialogType );
		dialog.setLoginCallback( listener );
		dialog.setOnCancelListener( new DialogCancelListener( this, listener ) );
		// BadTokenException is thrown when the activity's window is no longer valid, for example
		// after it has finished; the dialog is then simply not shown.
		try {
			dialog.show();
		} catch( WindowManager.BadTokenException ignored ) {
		}
	}


	final DGCInternal dgcInternal;
	private final int dialogType;
	private final LoginDialog.LoginCallback listener;
}
