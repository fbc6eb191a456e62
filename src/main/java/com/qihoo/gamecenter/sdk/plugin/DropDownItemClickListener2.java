/*
 * Loads the tapped account into the login panel through static helpers of LoginInputDialog.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

/**
 * Picking an account in the login panel's drop-down fills it (with its stored password) and
 * closes the list.
 */
public final class DropDownItemClickListener2 implements AdapterView.OnItemClickListener {

    final LoginInputDialog dialog;

    public DropDownItemClickListener2(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The name comes from the list's adapter, so position refers to the filtered rows.
        String name = (String) parent.getItemAtPosition(position);
        // The order is fixed: drop the token, fill the name and its stored password, hide any
        // error tip, then close the list.
        LoginInputDialog.clearQtToken(dialog);
        LoginInputDialog.applyStoredAccountFor(dialog, name, LoginInputDialog.getUserStore(dialog).getStoredPassword(name));
        LoginInputDialog.hideErrorTip(dialog);
        LoginInputDialog.updateDropDownStateFor(dialog, false);
    }
}
