/*
 * Starts the shared container activity with function code 38, forwarding the version, orientation
 * and background flags from the caller's intent and marking the launch as coming from login. The
 * result goes to a HeadshotModifyCallback registered with ActivityCallbackManager. The returned id
 * travels in the intent so the activity can reach that callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class ContainerLauncher implements ActivityDispatcher {

    public ContainerLauncher() {
    }

    @Override
    public final void dispatch(Context context, int paramInt, Intent paramIntent, IDispatcherCallback paramIDispatcherFinisCallback) {
        Intent localIntent = new Intent();
        localIntent.putExtra("function_code", 38);
        localIntent.putExtra("insdk_version", paramIntent.getStringExtra("insdk_version"));
        localIntent.putExtra("screen_orientation", paramIntent.getBooleanExtra("screen_orientation", false));
        localIntent.putExtra("login_bg_transparent", paramIntent.getBooleanExtra("login_bg_transparent", true));
        localIntent.putExtra("is_from_login", true);
        localIntent.setClassName(context.getPackageName(), containerActivityName);
        // The callback is registered first because its id has to be put into the intent before the
        // activity starts.
        int j = ActivityCallbackManager.addCallback(new HeadshotModifyCallback(this, context, paramInt, paramIntent, paramIDispatcherFinisCallback));
        localIntent.putExtra("callback_id", j);
        context.startActivity(localIntent);
    }

    static String containerActivityName;

    static {
        containerActivityName = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";
    }
}
