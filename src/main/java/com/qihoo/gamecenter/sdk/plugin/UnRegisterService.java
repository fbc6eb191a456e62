/*
 * Turns an unregister request into a background UnRegisterServiceTask that is given the launch
 * intent and the callback. dispatch returns at once, and the task reports through the callback
 * later.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * Stops the push socket service of a user and game (extras "qid", "app_key").
 */
public final class UnRegisterService implements ActivityDispatcher {

    public UnRegisterService() {
    }

    @Override
    public final void dispatch(Context context, int reqID, Intent intent, IDispatcherCallback callback) {
        PluginLog.debug("Plugin.UnRegisterService", "begin UnRegisterService... ");
        // Per AsyncTask's contract, execute has to be called on the main thread; the empty array
        // means the task gets no parameters.
        new UnRegisterServiceTask(this, intent, callback).execute(new Void[0]);
    }
}
