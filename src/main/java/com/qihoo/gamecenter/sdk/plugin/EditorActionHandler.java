/*
 * Submits the login form when the soft keyboard reports its done action on a field this handler is
 * attached to.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * The keyboard's "done" on the password or captcha field logs in.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    final LoginInputDialog dialog;

    public EditorActionHandler(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to the
        // field's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ClickHandler.submit(dialog);
            return true;
        }
        return false;
    }
}
