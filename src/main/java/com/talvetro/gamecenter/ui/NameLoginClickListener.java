package com.talvetro.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.account.AccountStore;
import com.talvetro.lib.internal.ApiHelper;
import com.talvetro.lib.request.LoginRequest;

/**
 * Name and password login. It either reuses the saved account or sends a fresh login request.
 */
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
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            this.dialog.showToast(sdk.getString("chat_login_failed_empty"));
            return;
        }
        this.dialog.hideKeyboardAndRun();
        // A masked password with the saved name means: log in with the stored account
        final String savedName = AccountStore.getInstance(sdk.getContext()).getSavedLoginName();
        // "******" is the mask shown for a remembered password. It matches only with the saved
        // name, so typing those six characters for another name is sent as a real password.
        if (name.equals(savedName) && password.equals("******")) {
            sdk.loginWithSavedAccount(new NameLoginCallback(this, name, password));
            return;
        }
        // The name and password are sent as given, after trimming. NameLoginResultListener handles
        // the token reply.
        final LoginRequest request = ApiHelper.newLoginRequest(0);
        request.addParam("login_name", name);
        request.addParam("login_password", password);
        request.setListener(new NameLoginResultListener(this, sdk, name, password));
        request.send();
    }
}
