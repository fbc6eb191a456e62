/*
 * Adapter that logs a success, casts the result to ArrayList<Checkpoint> and passes it to the
 * wrapped callback, or forwards a failure unchanged; with a null wrapped callback both paths do
 * nothing beyond the log.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;

final class CheckpointListCallback implements ResponseCallback{

    private final ResponseCallback callback;

    CheckpointListCallback(ResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        com.talvetro.lib.util.LibLog.debug("Events","list Checkpoints suc");
        // Unchecked cast: a null result passes through as null, and element types are not checked
        // here.
        ArrayList<Checkpoint> lik = (ArrayList<Checkpoint>)object;
        if(callback!=null){
            callback.onSuccess(lik);
        }

    }

    @Override
    public void onFail(BaseInfo error) {
        if(callback!=null){
            callback.onFail(error);
        }
    }

}
