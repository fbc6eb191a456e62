/*
 * Receives the result of the DGCInternal.login call started by SinaTokenCallback. On success it
 * saves the player locally and posts SinaUserInfoTask through DGCInternal.postToMain to fetch the
 * Weibo profile. It also starts the open-id login, whose reply goes to SinaPostLoginCallback. On
 * failure it clears the Sina account-switch id and reports a login failure.
 */
package com.talvetro.gamecenter.sns.sina;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

final class SinaPlayerCallback implements LibraryImpl.LoginCallback {
    final SinaTokenCallback parent;
    private final DGC.OnSinaLoginListener listener;
    private final Activity activity;
    private final String userId;

    SinaPlayerCallback(SinaTokenCallback parent, DGC.OnSinaLoginListener listener, Activity activity, String userId) {
        this.parent = parent;
        this.listener = listener;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onFail(BaseInfo error) {
        // parent.parent.parent is the SinaLoginListener, whose owner is the SinaManager.
        parent.parent.parent.owner.clearAccountSwitch(SinaManager.LOGIN_TYPE_SINA);
        if(listener != null) {
            listener.onLoginFailed();
        }
    }
    @Override
    public final void onSuccess(Account account) {
        final Player player = account.player;
        LocalDatabase.getInstance(parent.parent.parent.owner.dgc.getContext()).savePlayer(player.id, player.nickname);
        // Success is not reported to the listener here; SinaUserInfoCallback reports it once the
        // profile arrives.
        parent.parent.parent.owner.dgc.postToMain(new SinaUserInfoTask(this, activity, userId, listener, player));

        // Sent right after the task is posted. Its failure is ignored by SinaPostLoginCallback and
        // does not reach the listener.
        ApiRequest.openIdLogin(player.id, null, new SinaPostLoginCallback(this));
    }
}
