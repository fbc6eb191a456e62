/*
 * Watches the phone-registered panel's password field and reacts after every edit.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

/**
 * Shows the password's clear button while there is text, and drops a stale tip.
 */
public final class ClearButtonTextWatcher implements TextWatcher {

    final PhoneRegistedDialog dialog;
    final View deleteButton;

    public ClearButtonTextWatcher(PhoneRegistedDialog dialog, View deleteButton) {
        this.dialog = dialog;
        this.deleteButton = deleteButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the button takes no room while the field is empty.
        deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // Runs on every change, including the clear done by the clear button, so an error tip
        // disappears as soon as the text changes.
        PhoneRegistedDialog.callRemoveTip(dialog);
    }
}
