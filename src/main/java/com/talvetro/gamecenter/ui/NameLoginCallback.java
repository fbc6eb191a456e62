/*
 * Login callback for the name login flow: a failure goes to the dialog's onLoginFailed, and a
 * success gives the dialog the account with a map of the name and password that were typed.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

import java.util.HashMap;

final class NameLoginCallback implements LibraryImpl.LoginCallback
{
    private final String pwd;
    private final String userName;
    final NameLoginClickListener listener;
    
    NameLoginCallback(final NameLoginClickListener listener, final String userName, final String pwd) {
        this.listener = listener;
        this.userName = userName;
        this.pwd = pwd;
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        this.listener.dialog.onLoginFailed(error);
    }
    
    @Override
    public final void onSuccess(final Account account) {
        // When NameLoginClickListener takes the saved-account shortcut, the password stored here
        // is the mask "******", not the real password.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("login_account", this.userName);
        hashMap.put("login_password", this.pwd);
        this.listener.dialog.onLoginSuccess(account, hashMap);
    }
}
