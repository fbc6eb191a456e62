/*
 * Forgets one account from the login panel's drop-down list once its delete button reports the
 * name, and tells the panel whether that name was remembered on this device.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * The delete button of an account in the login panel's drop-down: forgets that account.
 */
public final class AccountSelectHandler implements StringCallback {

    final LoginInputDialog dialog;

    public AccountSelectHandler(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String name) {
        AccountSyncer store = LoginInputDialog.getUserStore(dialog);
        // With no store, the name counts as not remembered here.
        boolean isLocal = store != null && store.savedNames.contains(name);
        LoginInputDialog.deleteStoredAccount(dialog, isLocal, name);
    }
}
