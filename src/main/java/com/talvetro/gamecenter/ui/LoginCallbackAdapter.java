/*
 * Last step of the LoginClickListener flow: the SDK login result is forwarded to the dialog
 * reached through handler.listener.dialog, with a null credentials map on success and the error on
 * failure.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

final class LoginCallbackAdapter implements LibraryImpl.LoginCallback
{
    final LoginResultHandler handler;
    
    LoginCallbackAdapter(final LoginResultHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onSuccess(final Account account) {
        this.handler.listener.dialog.onLoginSuccess(account, null);
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        this.handler.listener.dialog.onLoginFailed(error);
    }
}
