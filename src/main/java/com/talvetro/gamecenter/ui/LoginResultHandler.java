/*
 * Handles the reply to the name and password request sent by LoginClickListener. On failure it
 * reports the error to the dialog and then tells the caller's loginCallback, if one is set, that
 * login was cancelled. On success it stores the token pair, marks the SDK logged in and starts the
 * SDK login.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.bean.LoginResult;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class LoginResultHandler implements ResponseCallback
{
    private final DGCInternal sdk;
    final LoginClickListener listener;
    
    LoginResultHandler(final LoginClickListener listener, final DGCInternal sdk) {
        this.listener = listener;
        this.sdk = sdk;
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        this.listener.dialog.onLoginFailed(error);
        if (this.listener.dialog.loginCallback != null) {
            this.listener.dialog.loginCallback.onCancel();
        }
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final LoginResult loginResult = (LoginResult)o;
        // All the token setters run before login, so the new pair is in place when login starts.
        this.sdk.setAccessToken(loginResult.tokenKey);
        this.sdk.setRefreshToken(loginResult.tokenSecret);
        this.sdk.setLoggedIn(true);
        this.sdk.setAccessToken(loginResult.tokenKey, loginResult.tokenSecret);
        this.sdk.login(new LoginCallbackAdapter(this), true, false);
    }
}
