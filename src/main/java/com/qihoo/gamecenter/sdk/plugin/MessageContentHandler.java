/*
 * Dispatcher entry point that starts one GetMessageContentTask per request. The handler holds the
 * Context used for HTTP and the desKey shared with its task.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class MessageContentHandler implements ActivityDispatcher {
    Context context;
    /**
     * The task sets desKey in doInBackground and reads it in onPostExecute to decrypt, so
     * overlapping tasks on one handler share it.
     */
    String desKey;

    /**
     * Creates a new MessageContentHandler.
     *
     * @param context Activity or Application Context
     */
    public MessageContentHandler(Context context) {
        this.context = context;
    }

    /**
     * Dispatch GetMessageContent Task.
     *
     * @param context    could be Activity or Application Context
     * @param data       data intent
     * @param cb         callback
     */
    @Override
    public final void dispatch(Context context, int rCode, Intent data, IDispatcherCallback cb) {

        PluginLog.debug("Plugin.GetMessageContent", "begin GetMessageContent... ");

        // The dispatch context and rCode are unused; the task uses the constructor's context.
        GetMessageContentTask messageTask = new GetMessageContentTask(this, data, cb);
        messageTask.execute();

    }
}
