/*
 * Refreshes a LoginInputDialog's account drop-down from its AccountSyncer. The merged account list
 * is copied in reverse order into names and the last account is marked. Then either the empty
 * inputs are refilled or only the drop-down state is updated.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import java.util.LinkedList;

/**
 * After the account list changed (account center answer): refills the drop-down and, when the
 * inputs are still empty, the last account.
 */
public final class RefreshRunnable implements Runnable {

    final LoginInputDialog dialog;

    public RefreshRunnable(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AccountSyncer store = LoginInputDialog.getUserStore(dialog);
        if (LoginInputDialog.getDropDownAdapter(dialog) == null) {
            return; // the views are not built yet
        }
        LinkedList accounts = store.mergedAccounts;
        String[] names = new String[accounts.size()];
        // Reversed copy: accounts [a, b, c] give names [c, b, a].
        for (int i = 0; i < names.length; i++) {
            names[i] = ((UserAccount) accounts.get(names.length - 1 - i)).userName;
        }
        UserAccount last = store.getLastAccount();
        LoginInputDialog.getDropDownAdapter(dialog).setData(names, last != null ? last.userName : null);
        // Inputs that are already filled keep what the user typed; only the drop-down state
        // changes.
        if (dialog.getUserName().length() == 0) {
            LoginInputDialog.restoreLastAccount(dialog);
        } else {
            LoginInputDialog.updateDropDownStateFor(dialog, false);
        }
    }
}
