/*
 * Click handler that returns the dialog to its login page, whichever view was clicked.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final LoginDialog dialog;
    
    BackClickListener(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.showLoginPage();
    }
}
