/*
 * Sends the login statistics from a separate thread, using the panel's activity and intent.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * After a successful login: sends the once-per-install login statistics ping.
 */
public final class BackgroundCheckThread extends Thread {

    final LoginInputDialog dialog;

    public BackgroundCheckThread(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // "login" is the only event passed; the sender gets everything else from the activity and
        // intent.
        new LoginStatSender(LoginInputDialog.getActivity(dialog), LoginInputDialog.getIntent(dialog)).sendStat("login");
    }
}
