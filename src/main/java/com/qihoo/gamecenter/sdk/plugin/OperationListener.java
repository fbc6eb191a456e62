/*
 * The callback for the rapid-register screen's actions: back from the title bar, or register with
 * the entered account and password.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * The user's actions on the rapid-register screen (title bar back, register by name).
 */
public interface OperationListener {
    void onBack();

    void onRegisterByName(String account, String password);
}
