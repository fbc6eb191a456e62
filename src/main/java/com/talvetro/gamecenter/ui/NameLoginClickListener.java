/*
 * Click handler for the name login form. After the empty-field check it takes one of two paths: a
 * saved-account shortcut that calls the SDK login directly, or a RequestTask carrying login_name
 * and login_password whose reply goes to NameLoginResultListener.
 */
package com.talvetro.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.AuthorizationSigner;
import com.talvetro.lib.internal.TaskScheduler;
import com.talvetro.lib.request.RequestTask;

final class NameLoginClickListener implements View.OnClickListener
{
    final LoginDialog dialog;
    private final EditText nameText;
    private final EditText passwordText;
    
    NameLoginClickListener(final LoginDialog dialog, final EditText nameText, final EditText passwordText) {
        this.dialog = dialog;
        this.nameText = nameText;
        this.passwordText = passwordText;
    }
    
    @Override
    public final void onClick(final View view) {
        final DGCInternal sdk = this.dialog.sdk;
        final String name = this.nameText.getText().toString().trim();
        final String password = this.passwordText.getText().toString().trim();
        // Both fields are trimmed first, so a blank field or one holding only spaces shows the
        // empty-input toast and nothing is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            this.dialog.showToast(sdk.getString("chat_login_failed_empty"));
            return;
        }
        this.dialog.hideKeyboardAndRun();
        // A masked password with the saved name means: log in with the stored account
        final String savedName = LocalDatabase.getInstance(sdk.getContext()).getLastUsername();
        // The shortcut needs an exact match with the last stored name plus the literal mask
        // "******". With "player1" saved and typed, "******" skips the server request, while any
        // other password goes to the server even for the saved name.
        if (name.equals(savedName) && password.equals("******")) {
            sdk.login(new NameLoginCallback(this, name, password), true, false);
            return;
        }
        final RequestTask request = TaskScheduler.obtain(0);
        request.addParam("login_name", name);
        request.addParam("login_password", password);
        request.setListener(new NameLoginResultListener(this, sdk, name, password));
        request.start();
    }
}
