/*
 * Handles the reply to the authorization URL request. On failure it calls dismissOnMainThread and
 * shows the error. On success it stores authUrl on the dialog and opens social login page 4, with
 * FallbackBackHandler set for back navigation.
 */
package com.talvetro.gamecenter.ui;

import android.text.TextUtils;

import com.talvetro.gamecenter.bean.LoginResult;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class GetUrlCallback implements ResponseCallback
{
    final LoginDialog dialog;
    
    GetUrlCallback(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        this.dialog.dismissOnMainThread();
        this.dialog.showToast(this.dialog.sdk.getErrorMessage(error));
    }
    
    @Override
    public final void onSuccess(final Object o) {
        this.dialog.dismissOnMainThread();
        final LoginResult loginResult = (LoginResult)o;
        this.dialog.url = loginResult.authUrl;
        // An empty or null authUrl counts as a service error, and the dialog stays on its current
        // page.
        if (!TextUtils.isEmpty(this.dialog.url)) {
            this.dialog.backHandler = this.dialog.new FallbackBackHandler();
            this.dialog.showSocialLogin(4);
            return;
        }
        this.dialog.showToast(this.dialog.sdk.getString("chat_service_error"));
    }
}
