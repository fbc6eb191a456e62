/*
 * Handles the phone-registered panel's clear button by emptying the password and then removing the
 * same tip that the text watcher removes on edits.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

/**
 * The phone-registered panel's clear button: empties the password.
 */
public final class ClearTextClickListener implements View.OnClickListener {

    final PhoneRegistedDialog dialog;

    public ClearTextClickListener(PhoneRegistedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PhoneRegistedDialog.getPasswordInput(dialog).setText("");
        PhoneRegistedDialog.callRemoveTip(dialog);
    }
}
