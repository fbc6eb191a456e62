/*
 * Pairs an account name with its stored password value and decides from that value whether the
 * account logs in without the password being typed.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * A remembered account: its name and its stored password, which is the password's MD5, "auto"
 * (log in again without a password, through the saved login) or "none" (not remembered).
 */
public final class UserAccount {

    public String userName;
    public String password;

    public UserAccount(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /** Whether the account logs in without the user typing the password. */
    public boolean isAutoLogin() {
        // Traced: null or "" gives false, "none" gives false, and "auto" or an MD5 string gives
        // true. Any other non-empty value also counts as auto login.
        return password != null && password.length() > 0 && !"none".equals(password);
    }

    @Override
    public String toString() {
        // A list that shows items through toString therefore shows only the name, never the stored
        // password value.
        return userName;
    }
}
