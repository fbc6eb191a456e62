/*
 * Dispatcher entry for logging out: each dispatch starts a LogOutTask that reads and clears the
 * stored login data through this object's context. The intent and request id are not used.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class LogOutService implements ActivityDispatcher {
    Context context;

    public LogOutService(Context c) {
        context = c;
    }

    @Override
    public final void dispatch(Context context1, int reqID, Intent intent, IDispatcherCallback callback) {
        PluginLog.debug("Plugin.LogOutTask", "begin LogOutTask... ");
        (new LogOutTask(this, callback)).execute(new Void[0]);
    }
}
