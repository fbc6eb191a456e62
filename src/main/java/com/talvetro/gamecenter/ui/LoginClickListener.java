/*
 * Click handler for the login form that sends the trimmed name and password to
 * ApiRequest.sendRequest with type "2" and the game and channel ids. LoginResultHandler gets the
 * reply, stores the tokens and runs the SDK login through LoginCallbackAdapter.
 */
package com.talvetro.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gamecenter.social.DGCInternal;

final class LoginClickListener implements View.OnClickListener
{
    private final EditText nameText;
    private final EditText passwordText;
    final LoginDialog dialog;
    
    LoginClickListener(final LoginDialog dialog, final EditText nameText, final EditText passwordText) {
        this.dialog = dialog;
        this.nameText = nameText;
        this.passwordText = passwordText;
    }
    
    @Override
    public final void onClick(final View view) {
        final DGCInternal sdk = this.dialog.sdk;
        // Because the input is trimmed first, a field holding only spaces counts as empty: "  "
        // fails the check below and no request is sent.
        final String name = this.nameText.getText().toString().trim();
        final String password = this.passwordText.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            this.dialog.showToast(sdk.getString("chat_login_failed_empty"));
            return;
        }
        this.dialog.hideKeyboardAndRun();
        ApiRequest.sendRequest(sdk.getGameId(), "2", name, password, sdk.getChannelId(), new LoginResultHandler(this, sdk));
    }
}
