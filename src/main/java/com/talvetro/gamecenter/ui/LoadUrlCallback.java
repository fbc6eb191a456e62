/*
 * Works like GetUrlCallback, but for a WebView that is already showing: a returned authUrl is
 * loaded straight into that WebView, and a failure closes the dialog.
 */
package com.talvetro.gamecenter.ui;

import android.text.TextUtils;
import android.webkit.WebView;

import com.talvetro.gamecenter.bean.LoginResult;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class LoadUrlCallback implements ResponseCallback
{
    final LoginDialog dialog;
    private final WebView webView;
    
    LoadUrlCallback(final LoginDialog dialog, final WebView webView) {
        this.dialog = dialog;
        this.webView = webView;
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        // The caller's loginCallback, when there is one, gets onCancel before the dialog closes,
        // so a failed URL fetch ends its login attempt.
        if (this.dialog.loginCallback != null) {
            this.dialog.loginCallback.onCancel();
        }
        this.dialog.showToast(this.dialog.sdk.getErrorMessage(error));
        this.dialog.dismiss();
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final LoginResult loginResult = (LoginResult)o;
        this.dialog.url = loginResult.authUrl;
        if (!TextUtils.isEmpty(this.dialog.url)) {
            this.webView.loadUrl(this.dialog.url);
            return;
        }
        // An empty authUrl is treated as a service error and also closes the dialog, but without
        // calling onCancel.
        this.dialog.showToast(this.dialog.sdk.getString("chat_service_error"));
        this.dialog.dismiss();
    }
}
