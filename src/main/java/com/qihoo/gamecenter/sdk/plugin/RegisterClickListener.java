/*
 * Start-button listener of a PhoneRegistedDialog: every click, from any view, goes straight to
 * PhoneRegistedDialog.callSubmit with no checks of its own.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

/**
 * The phone-registered panel's start button: sets the new password (if one was typed) and logs
 * in.
 */
public final class RegisterClickListener implements View.OnClickListener {

    final PhoneRegistedDialog dialog;

    public RegisterClickListener(PhoneRegistedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PhoneRegistedDialog.callSubmit(dialog);
    }
}
