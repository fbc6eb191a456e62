/*
 * Forwards the result of an account login to the LoginDialog reached through
 * dialogRef.listener.dialog, and on success attaches the typed name and password so the dialog
 * knows which credentials were used.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

import java.util.HashMap;

final class AccountLoginCallback implements LibraryImpl.LoginCallback {
    final NameLoginResultListener dialogRef;
    private final String userName;
    private final String pwd;
    
    AccountLoginCallback(final NameLoginResultListener dialogRef, final String userName, final String pwd) {
        this.dialogRef = dialogRef;
        this.userName = userName;
        this.pwd = pwd;
    }
    
    @Override
    public final void onSuccess(final Account account) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("login_account", userName);
        hashMap.put("login_password", pwd);
        this.dialogRef.listener.dialog.onLoginSuccess(account, hashMap);
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        this.dialogRef.listener.dialog.onLoginFailed(error);
    }
}
