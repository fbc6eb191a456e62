/*
 * Receives the result of the game login started by BindResponseCallback. On success it saves the
 * player's id and nickname to the local database and then starts two independent follow-ups. One
 * is the manager's user-info fetch, which continues in LoginUserInfoCallback; the other is
 * ApiRequest.openIdLogin, which finishes in PostLoginCleanupCallback. On failure it clears the
 * type-2 account switch and reports onLoginFailed.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.BaseInfo;

final class PlayerInfoCallback implements LibraryImpl.LoginCallback {
    private final DGC.OnQihooLoginListener listener;
    final BindResponseCallback owner;
    private final Activity activity;

    PlayerInfoCallback(BindResponseCallback bindResponseCallback, DGC.OnQihooLoginListener qihooLoginListener, Activity activity) {
        this.owner = bindResponseCallback;
        this.listener = qihooLoginListener;
        this.activity = activity;
    }

    @Override
    public final void onFail(BaseInfo demand) {
        this.owner.owner.owner.clearAccountSwitch(2);
        if (this.listener != null) {
            this.listener.onLoginFailed();
        }
    }

    @Override
    public final void onSuccess(Account account) {
        Player player = account.player;
        LocalDatabase.getInstance(this.owner.owner.owner.dgcInternal.getContext()).savePlayer(player.id, player.nickname);
        // The player is handed along so BindResultCallback can pass it to onLoginSucceeded.
        this.owner.owner.owner.fetchUserInfo(new LoginUserInfoCallback(this, this.activity, this.listener, player));
        ApiRequest.openIdLogin(player.id, null, new PostLoginCleanupCallback(this));
    }
}
