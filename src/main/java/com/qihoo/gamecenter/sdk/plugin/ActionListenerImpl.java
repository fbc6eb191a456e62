/*
 * Converts the center's account array into a list for the login panel and drops null and empty
 * names.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import java.util.LinkedList;

/**
 * Hands the account center's recent accounts to the login panel.
 */
public final class ActionListenerImpl implements ActionListener {

    final LoginInputDialog dialog;

    public ActionListenerImpl(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String[] accounts) {
        LinkedList list = new LinkedList();
        // A failed lookup (null) still calls setAccountList with an empty list, so the panel
        // always gets an answer.
        if (accounts != null) {
            for (int i = 0; i < accounts.length; i++) {
                if (accounts[i] != null && accounts[i].length() > 0) {
                    list.add(accounts[i]);
                }
            }
        }
        dialog.setAccountList(list);
    }
}
