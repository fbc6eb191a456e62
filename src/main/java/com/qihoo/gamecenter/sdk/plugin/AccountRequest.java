/*
 * Starts logins for the login screen and keeps the state that a login and the service binding
 * share. Each login call wraps its arguments in a new LoginHandler, records it as pendingLogin and
 * starts it, so a new call replaces the record of the earlier one.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

/**
 * The login engine of the login screen: runs one login at a time (LoginHandler) and holds the
 * account-center service while it is bound.
 */
public final class AccountRequest {

    final Context context;
    final Intent intent;
    /** The account-center service; null when it is not bound. */
    public AccountService service;
    /** The login that is running; null when none is. */
    public Object pendingLogin;

    public AccountRequest(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Logs in with config; the result reaches callback.onLoginResult (null or an errno JSON on
     * failure). useNative: do not use the account-center service. An earlier login's callback is
     * silenced by the caller (LoginCallback2.consumed).
     */
    public void login(LoginCallback2 callback, LoginConfig config, boolean useNative) {
        LoginHandler handler = new LoginHandler(this, config, callback, useNative);
        // Recorded before start, so the handler is already the pending login when it begins to
        // run.
        pendingLogin = handler;
        handler.start();
    }
}
