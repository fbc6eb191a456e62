package com.talvetro.gamecenter.ui;

import android.view.View;

/**
 * Opens the account login page and sets AccountBackHandler so back works from that page.
 */
final class AccountLoginPageClickListener implements View.OnClickListener
{
    final LoginDialog dialog;
    
    AccountLoginPageClickListener(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.backHandler = this.dialog.new AccountBackHandler();
        this.dialog.showLoginPage();
    }
}
