/*
 * Reply handler for the name login request. A refreshed token pair is stored in the SDK and the
 * account is marked logged in before the SDK login starts with the same name and password; a
 * refresh error goes straight to the dialog's onLoginFailed.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.request.RequestTask;

final class NameLoginResultListener implements RequestTask.Callback
{
    private final DGCInternal sdk;
    private final String userName;
    private final String pwd;
    final NameLoginClickListener listener;
    
    NameLoginResultListener(final NameLoginClickListener listener, final DGCInternal sdk, final String userName, final String pwd) {
        this.listener = listener;
        this.sdk = sdk;
        this.userName = userName;
        this.pwd = pwd;
    }
    
    @Override
    public final void onTokenRefreshed(final String tokenKey, final String tokenSecret) {
        // Both the single-value setters and the two-argument setAccessToken are called, in the
        // same way as in LoginResultHandler.
        this.sdk.setAccessToken(tokenKey);
        this.sdk.setRefreshToken(tokenSecret);
        this.sdk.setAccessToken(tokenKey, tokenSecret);
        this.sdk.setLoggedIn(true);
        this.sdk.login(new LoginResultListener(this, this.userName, this.pwd), true, false);
    }
    
    @Override
    public final void onRefreshError(final BaseInfo error) {
        this.listener.dialog.onLoginFailed(error);
    }
}
