/*
 * Starts a GetRankListTask for each dispatch. The task uses this handler's context for networking
 * and stores its per-request decryption key in lastValue. The result reaches the caller only
 * through the callback given to dispatch.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class RankListHandler implements ActivityDispatcher {

    public RankListHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void dispatch(Context paramContext, int paramInt,
                               Intent paramIntent, IDispatcherCallback paramIDispatcherFinisCallback) {
        PluginLog.debug("Plugin.GetRankListTask", "begin GetRankListTask... ");
        new GetRankListTask(this, paramIntent, paramIDispatcherFinisCallback).execute();
    }

    String lastValue;
    Context context;
}
