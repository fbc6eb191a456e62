/*
 * Adapts the response to a followers lookup to DGC.getFollowersCallback. Success passes the result
 * as a PlayerList, and failure passes the text built by getErrorMessage; with a null callback
 * nothing is reported.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.PlayerList;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class GetFollowersCallbackAdapter implements ResponseCallback {
    final DGCInternal dgc;
    private final DGC.getFollowersCallback callback;

    GetFollowersCallbackAdapter(DGCInternal dgcInternal, DGC.getFollowersCallback callback) {
        super();
        this.dgc = dgcInternal;
        this.callback = callback;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        if(this.callback != null) {
            // The result must already be a PlayerList; any other type throws ClassCastException
            // before the callback runs.
            this.callback.onFollowersGot(((PlayerList)result));
        }
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        if(this.callback != null) {
            this.callback.onFailed(this.dgc.getErrorMessage(error));
        }
    }
}
