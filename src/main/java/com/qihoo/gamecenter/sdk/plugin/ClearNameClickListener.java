/*
 * Handles the login panel's account clear button: the password is emptied and marked as edited
 * before the account field is reset, so both fields start over together.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * The account field's clear button: empties account and password.
 */
public final class ClearNameClickListener implements View.OnClickListener {

    final LoginInputDialog dialog;

    public ClearNameClickListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoginInputDialog.getPwdInput(dialog).setText("");
        LoginInputDialog.markPwdEdited(dialog);
        LoginInputDialog.resetUserNameInput(dialog);
    }
}
