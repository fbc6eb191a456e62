package com.talvetro.gamecenter.ui;

import android.view.View;

/**
 * Opens the name login page and points back navigation at LoginBackHandler.
 */
final class NameLoginPageClickListener implements View.OnClickListener
{
    final LoginDialog dialog;
    
    NameLoginPageClickListener(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.backHandler = this.dialog.new LoginBackHandler();
        this.dialog.showRenrenLoginPage();
    }
}
