/*
 * A deferred task that shows the login panel's error message, reading the message when it runs
 * rather than when the task was created.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * Shows the login panel's pending error message.
 */
public final class ErrorTipRunnable implements Runnable {

    final LoginInputDialog dialog;

    public ErrorTipRunnable(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        LoginInputDialog.showErrorTextFor(dialog, LoginInputDialog.getErrorMsg(dialog));
    }
}
