/*
 * Receives a successful login from the login dialog and restarts online work: queued events are
 * flushed, offline mode is cleared, the session is refreshed, and background and post-login tasks
 * start. Only after that does the caller's listener receive the player and the dialog title.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.ui.LoginDialog;
import com.talvetro.gc.data.EventReporter;

final class LoginDialogListener implements LoginDialog.LoginListener {
    final LoginDialogRunnable owner;
    private final DGC.LoginListener listener;
    private final String title;

    LoginDialogListener(LoginDialogRunnable loginDialogRunnable, DGC.LoginListener listener, String title) {
        super();
        this.owner = loginDialogRunnable;
        this.listener = listener;
        this.title = title;
    }

    @Override  // com.talvetro.gamecenter.ui.LoginDialog$LoginListener
    public final void onLogin(Player player, String s, String s1, String s2) {
        EventReporter.flush();
        this.owner.dgc.setOffline(false);
        this.owner.dgc.refreshSession();
        this.owner.dgc.startBackgroundTasks();
        PostLoginTasks.start();
        if(this.listener != null) {
            this.listener.onUserLoggedIn(player, this.title, s, s1, s2);
        }
    }
}
