/*
 * Click handler that sends the dialog back to its login page, the same action as
 * BackClickListener, whichever view was clicked.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final LoginDialog dialog;
    
    CancelClickListener(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.showLoginPage();
    }
}
