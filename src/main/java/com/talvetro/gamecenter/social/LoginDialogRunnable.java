/*
 * Builds and shows a LoginDialog for the given activity and title, with login and cancel listeners
 * that both report to the caller's DGC.LoginListener. It creates a dialog, so run() must execute
 * on the activity's UI thread.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;
import android.view.WindowManager;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.ui.LoginDialog;

final class LoginDialogRunnable implements Runnable {
    final DGCInternal dgc;
    private final Activity activity;
    private final String title;
    private final DGC.LoginListener listener;

    LoginDialogRunnable(DGCInternal dgcInternal, Activity activity, String title, DGC.LoginListener listener) {
        super();
        this.dgc = dgcInternal;
        this.activity = activity;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LoginDialog loginDialog = new LoginDialog(this.activity, this.title, -1);
        loginDialog.setLoginListener(new LoginDialogListener(this, this.listener, this.title));
        loginDialog.setOnCancelListener(new LoginCancelListener(this, this.listener));
        try {
            loginDialog.show();
        }
        catch(WindowManager.BadTokenException ignored) {
        }
    }
}
