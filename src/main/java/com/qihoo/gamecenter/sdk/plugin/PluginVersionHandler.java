/*
 * Answers a self-check request by running GetPluginVersionInfoTask, which always returns a fixed
 * version JSON to the callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * Plugin Self Check and Get Plugin Version Information.
 */
public final class PluginVersionHandler implements ActivityDispatcher {
    /**
     * Dispatch Plugin Self Check and Get Plugin Version Information Task.
     *
     * @param context    could be Activity or Application Context
     * @param data       data intent
     * @param cb         callback
     */
    @Override
    public final void dispatch(Context context, int rCode, Intent data, IDispatcherCallback cb) {
        PluginLog.debug("GetPluginVersionInfoTask", "begin self check... ");
        // Context, rCode and the intent are not used, so the reply never depends on the request.
        GetPluginVersionInfoTask getPluginVersionInfoTask = new GetPluginVersionInfoTask(this, cb);
        getPluginVersionInfoTask.execute();
    }
}
