/*
 * Watches the password text of a LoginInputDialog, and only afterTextChanged acts. While the field
 * has focus, a change marks the password as edited and shows the clear button for non-empty text
 * or hides it for empty text. The error tip is hidden on every change, focused or not.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * Typing in the password field: the typed password replaces the stored one, the error tip goes
 * and the clear button follows the text.
 */
public final class PasswordWatcher implements TextWatcher {

    final LoginInputDialog dialog;

    public PasswordWatcher(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (LoginInputDialog.getPwdInput(dialog).hasFocus()) {
            LoginInputDialog.markPwdEdited(dialog);
            LoginInputDialog.getClearPwdButton(dialog).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
        LoginInputDialog.hideErrorTip(dialog);
    }
}
