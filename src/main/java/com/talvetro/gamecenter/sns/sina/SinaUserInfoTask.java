/*
 * Posted through DGCInternal.postToMain by SinaPlayerCallback. It asks SinaManager to fetch the
 * Weibo profile for the uid from the login step and passes the result, with the listener and
 * player, to SinaUserInfoCallback.
 */
package com.talvetro.gamecenter.sns.sina;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;

final class SinaUserInfoTask implements Runnable {
    final SinaPlayerCallback parent;
    private final Activity activity;
    private final String userId;
    private final DGC.OnSinaLoginListener listener;
    private final Player player;

    SinaUserInfoTask(SinaPlayerCallback parent, Activity activity, String userId, DGC.OnSinaLoginListener listener, Player player) {
        this.parent = parent;
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
        this.player = player;
    }

    @Override
    public final void run() {
        parent.parent.parent.parent.owner.fetchUserInfo(userId, new SinaUserInfoCallback(this, listener, player));
    }
}
