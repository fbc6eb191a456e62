/*
 * Carries what a token login needs: the login dialog it came from, the phone number used as the
 * account and the one-time token, with an optional new password.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * A login with a phone number and a one-time token (after a one-key registration); newPassword
 * is the password the user chose, if any.
 */
public final class TokenLoginInfo {

    /**
     * Fixed at construction; the three strings are public and stay changeable.
     */
    final LoginInputDialog dialog;
    public String account;
    public String token;
    public String newPassword;

    /**
     * No argument is checked, so newPassword may be null when no password was chosen.
     */
    public TokenLoginInfo(LoginInputDialog dialog, String account, String token, String newPassword) {
        this.dialog = dialog;
        this.account = account;
        this.token = token;
        this.newPassword = newPassword;
    }
}
