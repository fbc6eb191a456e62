/*
 * Records the captcha field as the one to focus when the login panel shows again, by giving
 * LoginInputDialog focus index 3 each time the field gains focus.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * Focus on the captcha field: remembered as the field to focus when the panel shows again.
 */
public final class SecurityFocusListener implements View.OnFocusChangeListener {

    final LoginInputDialog dialog;

    public SecurityFocusListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The account field's listener stores 1, so each field has its own index.
            LoginInputDialog.setFocusIndex(dialog, 3);
            // Losing focus reaches neither call, so the stored index keeps the last field that had
            // focus.
            LoginInputDialog.updateDropDownStateFor(dialog, false);
        }
        
    }
}
