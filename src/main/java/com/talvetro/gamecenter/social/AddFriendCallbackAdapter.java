/*
 * Adapts the server response to an add-friend request to the caller's DGC.addFriendCallback, and
 * on success also raises the current player's friend count by one.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class AddFriendCallbackAdapter implements ResponseCallback {
    final DGCInternal dgc;
    private final DGC.addFriendCallback callback;

    AddFriendCallbackAdapter(DGCInternal dgcInternal, DGC.addFriendCallback callback) {
        super();
        this.dgc = dgcInternal;
        this.callback = callback;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        if(this.callback != null) {
            this.callback.onFriendAdded();
        }
        // The count goes up even when no callback was given, because the null check above only
        // guards the notification.
        this.dgc.getPlayer().totalFriends++;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        if(this.callback != null) {
            this.callback.onFailed(this.dgc.getErrorMessage(error));
        }
    }
}
