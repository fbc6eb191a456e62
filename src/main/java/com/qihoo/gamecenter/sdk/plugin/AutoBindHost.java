/*
 * Lets the login code ask whether to bind, then bind a user name.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

/**
 * The login host's "bind the account after login" switch.
 */
public interface AutoBindHost {
    boolean isAutoBind();

    void bind(Context context, String userName);
}
