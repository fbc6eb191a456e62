/*
 * Watches focus on the phone-registered panel's password field. Gaining focus clears any old tip
 * and shows the keyboard. Losing focus checks the length and shows one of two error texts.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

/**
 * The phone-registered panel's password field: focus brings the keyboard and clears the tip;
 * leaving it with a password of the wrong length shows why.
 */
public final class PasswordFocusChangeListener implements View.OnFocusChangeListener {

    final PhoneRegistedDialog dialog;
    final Activity activity;

    public PasswordFocusChangeListener(PhoneRegistedDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tip is cleared before the keyboard shows, so an old error does not stay while the
        // user types.
        if (hasFocus) {
            PhoneRegistedDialog.callRemoveTip(dialog);
            DisplayUtils.showKeyboard(activity, v);
            return;
        }
        // Over 20 characters shows errors[0] and 1 to 5 shows errors[1]; empty, or 6 to 20, shows
        // nothing. For example, length 4 gives errors[1].
        int length = PhoneRegistedDialog.getPasswordInput(dialog).getText().length();
        String[] errors = PhoneRegistedDialog.getPasswordErrors();
        if (length > 20) {
            PhoneRegistedDialog.callShowTip(dialog, errors[0]);
        } else if (length > 0 && length < 6) {
            PhoneRegistedDialog.callShowTip(dialog, errors[1]);
        }
    }
}
