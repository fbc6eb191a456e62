package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.social.LoginNotifier;
import com.talvetro.gc.data.SessionCache;
import com.talvetro.lib.internal.RequestCallback;
import com.talvetro.lib.internal.ServerError;

/**
 * On open-id login success, this resets session state and broadcasts the login.
 */
final class PostLoginCleanupCallback implements RequestCallback {
    final PlayerInfoCallback owner;

    PostLoginCleanupCallback(PlayerInfoCallback playerInfoCallback) {
        this.owner = playerInfoCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The session cache is reset and the in-progress flag cleared before the notifications, so
        // listeners see the settled state.
        SessionCache.reset();
        this.owner.owner.owner.owner.dgcInternal.setLoginInProgress(false);
        this.owner.owner.owner.owner.dgcInternal.clearCache();
        this.owner.owner.owner.owner.dgcInternal.notifyLogin();
        LoginNotifier.notifyLoggedIn();
    }

    @Override
    public final void onFail(ServerError demand) {
    }
}
