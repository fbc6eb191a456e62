/*
 * Sends the enter key on a login field either to the next field or to submit, depending on which
 * field has it and whether the captcha row is visible.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * The enter key on the login panel's fields: from the name to the password, from the password
 * (or captcha) to login.
 */
public final class EditKeyListener implements View.OnKeyListener {

    final LoginInputDialog dialog;

    public EditKeyListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys return false, so the field still handles them itself.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Acts only on key-up but still returns true on key-down, so the field never handles enter
        // and one press acts once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (v == LoginInputDialog.getUserNameInput(dialog)) {
                LoginInputDialog.getPwdInput(dialog).requestFocus();
            } else if (v == LoginInputDialog.getPwdInput(dialog) && LoginInputDialog.isSecurityCodeVisible(dialog)) {
                // While the captcha row is visible, enter on the password field does not submit.
                v.focusSearch(View.FOCUS_DOWN);
            } else {
                // Any other field with this listener, such as the captcha field, submits the
                // login.
                ClickHandler.submit(dialog);
            }
        }
        return true;
    }
}
