/*
 * Login callback that forwards straight to the dialog: success goes to onLoginSuccess with a null
 * credentials map, and failure goes to onLoginFailed with the error unchanged.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

final class DefaultLoginCallback implements LibraryImpl.LoginCallback
{
    final LoginDialog dialog;
    
    DefaultLoginCallback(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onSuccess(final Account account) {
        this.dialog.onLoginSuccess(account, null);
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        this.dialog.onLoginFailed(error);
    }
}
