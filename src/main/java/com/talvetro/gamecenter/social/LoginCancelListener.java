/*
 * Forwards a cancelled login dialog to the caller's DGC.LoginListener as onLoginCanceled, and does
 * nothing if no listener was given.
 */
package com.talvetro.gamecenter.social;

import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginDialogRunnable owner;
    private final DGC.LoginListener listener;

    LoginCancelListener(LoginDialogRunnable loginDialogRunnable, DGC.LoginListener listener) {
        super();
        this.owner = loginDialogRunnable;
        this.listener = listener;
    }

    @Override //android.content.DialogInterface$OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        if(this.listener != null) {
            this.listener.onLoginCanceled();
        }
    }
}
