/*
 * Final step of the login chain. It receives the result of fetchQid and reports the login outcome
 * to the OnQihooLoginListener, passing along the Player obtained earlier in PlayerInfoCallback.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;

final class BindResultCallback implements QihooSnsManager.ResultCallback {
    private final DGC.OnQihooLoginListener listener;
    private final Player player;
    final LoginUserInfoCallback owner;

    BindResultCallback(LoginUserInfoCallback userInfoCallback, DGC.OnQihooLoginListener onQihooLoginListener, Player player) {
        this.owner = userInfoCallback;
        this.listener = onQihooLoginListener;
        this.player = player;
    }

    @Override
    public final void onResult(String error) {
        // A null result counts as failure, which clears the type-2 account switch.
        if (error == null) {
            this.owner.owner.owner.owner.owner.clearAccountSwitch(2);
            if (this.listener != null) {
                this.listener.onLoginFailed();
                return;
            }
            return;
        }
        // Any non-null result counts as success. The manager is reached through five owner links,
        // and its userInfo id was stored by LoginUserInfoCallback.
        boolean checkAccountSwitch = this.owner.owner.owner.owner.owner.checkAccountSwitch(2, this.owner.owner.owner.owner.owner.userInfo.getId());
        if (this.listener != null) {
            this.listener.onLoginSucceeded(checkAccountSwitch, this.player);
        }
    }
}
