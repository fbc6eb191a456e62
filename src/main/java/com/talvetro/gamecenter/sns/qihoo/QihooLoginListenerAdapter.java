/*
 * Adapts the login listener interface to a QihooSnsManager.AuthCallback. A successful login calls
 * onRetry with the account-switch flag and drops the Player. A failed login erases the stored
 * "qihoo_token" and then calls onSuccess.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;

final class QihooLoginListenerAdapter implements DGC.OnQihooLoginListener {
    final QihooSnsManager owner;
    private final QihooSnsManager.AuthCallback listener;

    QihooLoginListenerAdapter(QihooSnsManager qihooSnsManager, QihooSnsManager.AuthCallback callback) {
        this.owner = qihooSnsManager;
        this.listener = callback;
    }

    @Override
    public final void onLoginSucceeded(boolean isSwitchAccount, Player player) {
        if (this.listener != null) {
            this.listener.onRetry(isSwitchAccount);
        }
    }

    @Override
    public final void onLoginFailed() {
        // Writes null over the token that UserInfoTask reads for its request.
        this.owner.dgcInternal.savePrefString("qihoo_token", null);
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }
}
