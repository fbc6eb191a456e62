/*
 * Dispatcher entry point that starts one GetMessageNotifyTask per request. The handler stores the
 * Context for HTTP and the desKey the task needs between its background and UI-thread phases.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class MessageNotifyHandler implements ActivityDispatcher {
    Context context;
    /**
     * The field holds the key of the latest started task, which that task's onPostExecute reads to
     * decrypt.
     */
    String desKey;

	/**
	 * Creates a new MessageNotifyHandler.
	 *
	 * @param context Activity or Application Context
	 */
	public MessageNotifyHandler(Context context) {
		this.context = context;
	}

	/**
	 * Dispatch MessageNotify Task.
	 *
	 * @param context    could be Activity or Application Context
	 * @param data       data intent
	 * @param cb         callback
	 */
	@Override
	public final void dispatch(Context context, int rCode, Intent data, IDispatcherCallback cb)
    {

        PluginLog.debug("Plugin.GetMessageNotifyTask", "begin GetMessageNotifyTask... ");

        // The constructor's context is used for HTTP; the dispatch context and rCode are ignored.
        GetMessageNotifyTask messageTask = new GetMessageNotifyTask(this, data, cb);
        messageTask.execute();

    }

}
