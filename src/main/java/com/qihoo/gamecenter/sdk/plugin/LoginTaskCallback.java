/*
 * Takes a finished login task's JSON back to a LoginInputDialog: it marks the result consumed,
 * hides the panel's progress if there is one, then lets the dialog handle the response.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import org.json.JSONObject;

/**
 * Hands a login result (main thread) to the login panel.
 */
public final class LoginTaskCallback extends LoginCallback2 {

    final LoginInputDialog dialog;

    public LoginTaskCallback(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoginResult(JSONObject result) {
        // The consumed flag is inherited from LoginCallback2.
        consumed = true;
        if (LoginInputDialog.getLoginProgress(dialog) != null) {
            LoginInputDialog.getLoginProgress(dialog).hide();
        }
        LoginInputDialog.handleLoginResponseFor(dialog, result);
    }
}
