/*
 * Reacts to focus changes of a LoginInputDialog's password field: gaining focus sets focus index 2
 * and calls updateDropDownStateFor with false, and every change, gain or loss, is then reported
 * through onPwdFocusChanged.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * Focus on the password field: remembered as the field to focus when the panel shows again.
 */
public final class PasswordFocusListener implements View.OnFocusChangeListener {

    final LoginInputDialog dialog;

    public PasswordFocusListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LoginInputDialog.setFocusIndex(dialog, 2);
            LoginInputDialog.updateDropDownStateFor(dialog, false);
        }
        LoginInputDialog.onPwdFocusChanged(dialog, hasFocus);
    }
}
