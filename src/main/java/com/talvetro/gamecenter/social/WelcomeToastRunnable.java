/*
 * Shows a short toast with the logged-in player's nickname followed by the WELCOME_TO_ZONE string;
 * LoginCallback posts it to the main thread.
 */
package com.talvetro.gamecenter.social;

import android.widget.Toast;

import com.talvetro.gamecenter.resource.Account;

final class WelcomeToastRunnable implements Runnable {
    final LoginCallback owner;
    private final Account loginResult;

    WelcomeToastRunnable(LoginCallback loginCallback, Account account) {
        super();
        this.owner = loginCallback;
        this.loginResult = account;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.dgc.getContext(), this.loginResult.player.nickname + this.owner.dgc.getString("WELCOME_TO_ZONE"), Toast.LENGTH_SHORT).show();
    }
}
