/*
 * Rebuilds the login dialog's account drop-down after an account was removed, reading the merged
 * account list from the dialog's store. It clears the inputs when the removed account was the one
 * shown.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import java.util.LinkedList;

/**
 * After an account was forgotten: refreshes the drop-down and empties the inputs if they held
 * that account.
 */
public final class DeleteAccountRunnable implements Runnable {

    final LoginInputDialog dialog;
    final String name;

    public DeleteAccountRunnable(LoginInputDialog dialog, String name) {
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void run() {
        AccountSyncer store = LoginInputDialog.getUserStore(dialog);
        LinkedList accounts = store.mergedAccounts;
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            // Fills names back to front, so the last entry of mergedAccounts comes first in the
            // drop-down.
            names[i] = ((UserAccount) accounts.get(names.length - 1 - i)).userName;
        }
        // The inputs are reset before setData, so the adapter is handed the name that shows after
        // the reset.
        if (name.equals(dialog.getUserName())) {
            LoginInputDialog.getPwdInput(dialog).setText("");
            LoginInputDialog.resetUserNameInput(dialog);
        }
        LoginInputDialog.getDropDownAdapter(dialog).setData(names, dialog.getUserName());
        // The drop-down stays open only when it was already open and names remain.
        LoginInputDialog.updateDropDownStateFor(dialog, names.length > 0 && LoginInputDialog.isDropDownShown(dialog));
    }
}
