/*
 * Dispatcher entry point that starts one GetOtherFriendsListTask per request, passing itself so
 * the task can use its Context for HTTP and nickname resolution and its desKey for decryption.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class OtherFriendsHandler implements ActivityDispatcher {
    Context context;
    /**
     * The task sets and reads desKey within doInBackground only.
     */
    String desKey;

	/**
	 * Creates a new OtherFriendsHandler.
	 *
	 * @param context Activity or Application Context
	 */
	public OtherFriendsHandler(Context context) {
		this.context = context;
	}

	/**
	 * Dispatch OtherFriends Task.
	 *
	 * @param context    could be Activity or Application Context
	 * @param data       data intent
	 * @param cb         callback
	 */
	@Override
	public final void dispatch(Context context, int rCode, Intent data, IDispatcherCallback cb)
    {

        PluginLog.debug("Plugin.GetOtherFriendsListTask", "begin GetOtherFriendsListTask... ");

        // The intent carries the app_key and access_token extras the task signs; rCode and the
        // context argument are unused.
        GetOtherFriendsListTask getOtherFriendsListTask = new GetOtherFriendsListTask(this, data, cb);
        getOtherFriendsListTask.execute();

    }

}
