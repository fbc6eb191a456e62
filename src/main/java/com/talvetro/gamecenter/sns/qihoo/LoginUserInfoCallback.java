/*
 * Step of the login chain that receives the user profile fetched by the owning manager. It stores
 * the profile on the manager and then asks the manager for the qid, passing a BindResultCallback
 * that carries the listener and player. A null profile instead clears the type-2 account switch
 * and reports onLoginFailed.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.QihooUserInfo;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.lib.util.LibLog;

final class LoginUserInfoCallback implements QihooSnsManager.UserInfoCallback {
    private final DGC.OnQihooLoginListener listener;
    final PlayerInfoCallback owner;
    private final Activity activity;
    private final Player player;

    LoginUserInfoCallback(PlayerInfoCallback playerInfoCallback, Activity activity, DGC.OnQihooLoginListener onQihooLoginListener, Player player) {
        this.owner = playerInfoCallback;
        this.activity = activity;
        this.listener = onQihooLoginListener;
        this.player = player;
    }

    @Override
    public final void onUserInfo(QihooUserInfo userInfo) {
        // Stored even when null, so a failed fetch replaces any earlier profile;
        // BindResultCallback later reads its id.
        this.owner.owner.owner.owner.userInfo = userInfo;
        if (userInfo != null) {
            LibLog.debug("qihoo", "userid " + userInfo.getId());
            this.owner.owner.owner.owner.fetchQid(this.activity, new BindResultCallback(this, this.listener, this.player));
            return;
        }
        this.owner.owner.owner.owner.clearAccountSwitch(2);
        if (this.listener != null) {
            this.listener.onLoginFailed();
        }
    }
}
