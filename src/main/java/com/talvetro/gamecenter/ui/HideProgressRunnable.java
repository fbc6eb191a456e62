/*
 * Undoes ShowProgressRunnable: it makes the dialog cancelable again and hides contentFrame, which
 * stays null until ShowProgressRunnable first runs.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class HideProgressRunnable implements Runnable
{
    final LoginDialog dialog;
    
    HideProgressRunnable(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        this.dialog.setCancelable(true);
        if (this.dialog.contentFrame != null) {
            this.dialog.contentFrame.setVisibility(View.GONE);
        }
    }
}
