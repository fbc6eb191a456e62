/*
 * Reacts to each edit of the login panel's account field. It drops the saved "qt" login, hides the
 * error tip, shows the clear button only while the focused field holds text, and filters the
 * drop-down accounts to the new text.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * Typing in the account field: the saved "qt" login no longer applies, the error tip goes, the
 * clear button follows the text and the drop-down narrows to the matching accounts.
 */
public final class UserNameWatcher implements TextWatcher {

    final LoginInputDialog dialog;

    public UserNameWatcher(LoginInputDialog dialog) {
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
        // Any edit, even one that puts back the same name, drops the saved token.
        LoginInputDialog.clearQtToken(dialog);
        LoginInputDialog.hideErrorTip(dialog);
        // Without focus the clear button is left alone, so text set from code while another field
        // has focus does not bring it up.
        if (LoginInputDialog.getUserNameInput(dialog).hasFocus()) {
            // For example, deleting the last character makes the length 0, which hides the button
            // with GONE, so it also takes no space.
            LoginInputDialog.getClearNameButton(dialog).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
        // The adapter can be null, for example before the drop-down has been built, and then no
        // filtering happens.
        if (LoginInputDialog.getDropDownAdapter(dialog) != null) {
            // The whole current text is passed, not just the changed part.
            LoginInputDialog.getDropDownAdapter(dialog).filter(s.toString());
        }
    }
}
