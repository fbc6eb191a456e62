/*
 * Runnable that builds and shows a login dialog for one account type on the current activity.
 * Login results go to the given callback, and cancelling the dialog reports a failed switch to the
 * listener through a cancel listener.
 */
package com.talvetro.gamecenter.social;

import android.view.WindowManager;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.ui.LoginDialog;

final class ShowSwitchDialogTask implements Runnable {

	final DGCInternal internal;

	ShowSwitchDialogTask(DGCInternal internal, int type, LoginDialog.LoginCallback logincallback, DGC.OnSwitchSnsAccountListener onswitchsnsaccountlistener) {
		this.internal = internal;
		accountType    = type;
		callback = logincallback;
		switchSnsAccountListener = onswitchsnsaccountlistener;
	}

	@Override
	public final void run() {
		LoginDialog logindialog = new LoginDialog(internal.getCurrentActivity(), "", accountType);
		logindialog.setLoginCallback(callback);
		logindialog.setOnCancelListener(new SwitchDialogCancelListener(this, switchSnsAccountListener));
		
        // If the activity's window is no longer valid, show throws and the dialog is dropped
        // without any report.
        try {
            logindialog.show();
        } catch (WindowManager.BadTokenException e) {
            // Nothing to do.
        }
	}

	private final int accountType;
	private final LoginDialog.LoginCallback callback;
	private final DGC.OnSwitchSnsAccountListener switchSnsAccountListener;

}
