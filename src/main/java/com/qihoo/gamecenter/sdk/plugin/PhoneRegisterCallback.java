/*
 * Callback for one-key registration, created when the request starts with startTime taken in
 * milliseconds, so the log line shows the elapsed time. It then hides the progress view if one
 * exists and hands the raw parameter map to the dialog's own onPhoneCheckResult.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import java.util.Map;

/**
 * Ends the login panel's one-key registration: hides the progress and hands the check result
 * to the panel.
 */
public final class PhoneRegisterCallback implements LoginViewContract {

    final LoginInputDialog dialog;
    final long startTime;

    public PhoneRegisterCallback(LoginInputDialog dialog, long startTime) {
        this.dialog = dialog;
        this.startTime = startTime;
    }

    @Override
    public void onPhoneCheckResult(Map params) {
        PluginLog.debug("LoginInputDialog", "one-key register took " + (System.currentTimeMillis() - startTime) + " ms");
        if (LoginInputDialog.getLoginProgress(dialog) != null) {
            LoginInputDialog.getLoginProgress(dialog).hide();
        }
        dialog.onPhoneCheckResult(params);
    }
}
