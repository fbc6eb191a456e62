/*
 * Adapts the response to a post-message request to DGC.postMessageCallback. Success calls
 * onMessagePost and ignores the result, failure passes the text from getErrorMessage, and a null
 * callback silences both.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class PostMessageCallbackAdapter implements ResponseCallback {
    final DGCInternal dgc;
    private final DGC.postMessageCallback callback;

    PostMessageCallbackAdapter(DGCInternal dgcInternal, DGC.postMessageCallback callback) {
        super();
        this.dgc = dgcInternal;
        this.callback = callback;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        if(this.callback != null) {
            this.callback.onMessagePost();
        }
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        if(this.callback != null) {
            this.callback.onFailed(this.dgc.getErrorMessage(error));
        }
    }
}
