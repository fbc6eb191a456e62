/*
 * Posted by FetchTokenRunnable after a failed token fetch; it returns to the login page only while
 * the dialog's mode is -1, and otherwise does nothing.
 */
package com.talvetro.gamecenter.ui;

final class ErrorCheckRunnable implements Runnable
{
    final FetchTokenRunnable runnable;
    
    ErrorCheckRunnable(final FetchTokenRunnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public final void run() {
        if (this.runnable.dialog.mode == -1) {
            this.runnable.dialog.showLoginPage();
        }
    }
}
