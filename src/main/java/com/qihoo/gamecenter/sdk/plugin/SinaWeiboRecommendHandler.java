/*
 * Starts a SinaWeiboRecommendFriendListTask for each dispatch, passing the intent and callback.
 * The task uses this handler's context and writes its per-request key into desKey, and the
 * callback receives the resulting JSON.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class SinaWeiboRecommendHandler implements ActivityDispatcher {

    public SinaWeiboRecommendHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void dispatch(Context paramContext, int paramInt, Intent paramIntent, IDispatcherCallback paramIDispatcherFinisCallback) {
        PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "begin GetSinaWeiboRecommendFriendListTask... ");
        new SinaWeiboRecommendFriendListTask(this, paramIntent, paramIDispatcherFinisCallback).execute();
    }

    Context context;
    String desKey;
}
