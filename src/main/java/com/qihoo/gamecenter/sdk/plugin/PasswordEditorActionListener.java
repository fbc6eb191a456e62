/*
 * Submits the phone-registered panel on the keyboard's IME_ACTION_DONE and returns true to consume
 * it; other actions return false and keep their default handling.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

/**
 * The keyboard's "done" on the phone-registered panel's password submits it.
 */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final PhoneRegistedDialog dialog;

    public PasswordEditorActionListener(PhoneRegistedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter-key events that arrive with another action id do not submit.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            PhoneRegistedDialog.callSubmit(dialog);
            return true;
        }
        return false;
    }
}
