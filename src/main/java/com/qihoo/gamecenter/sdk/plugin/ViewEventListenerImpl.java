/*
 * Holds the login dialog it was created for and implements ViewEventListener.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * The login panel's view-event listener.
 */
public final class ViewEventListenerImpl implements ViewEventListener {

    /**
     * Kept for the panel it was created for.
     */
    final LoginInputDialog dialog;

    public ViewEventListenerImpl(LoginInputDialog dialog) {
        this.dialog = dialog;
    }
}
