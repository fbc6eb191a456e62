/*
 * Dispatcher entry for single friend invitations: each dispatch starts a new
 * InviteFriendRequestTask, which uses this object's context and stores its per-request key in
 * desKey. The context argument of dispatch is not used.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class InviteFriendService implements ActivityDispatcher {
    Context context;
    String desKey;

    public InviteFriendService(Context c) {
        context = c;
    }

    @Override
    public final void dispatch(Context context1, int reqID, Intent intent, IDispatcherCallback callback) {
        PluginLog.debug("Plugin.InviteFriendTask", "begin InviteFriendTask... ");
        new InviteFriendRequestTask(this, intent, callback).execute(new Void[0]);
    }
}
