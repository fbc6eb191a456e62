/*
 * Adapts a VersionInfo.VersionCheckCallback to ResponseCallback. On success it calls onChecked and
 * drops the response object, on failure it passes the BaseInfo on to onFail, and with a null
 * callback both methods do nothing.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class VersionCheckCallbackAdapter implements ResponseCallback {
    
    private final VersionInfo.VersionCheckCallback callback;
    
    VersionCheckCallbackAdapter(VersionInfo.VersionCheckCallback callback){
        this.callback = callback;
    }

    public final void onSuccess(Object object) {
        if(callback != null){
            callback.onChecked();
        }
    }

    public final void onFail(BaseInfo baseInfo) {
        if(callback != null){
            callback.onFail(baseInfo);
        }
    }
}
