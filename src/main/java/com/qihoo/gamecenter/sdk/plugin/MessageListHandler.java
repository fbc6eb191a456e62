/*
 * Dispatcher entry point that starts one GetMessageListTask per request. The handler supplies the
 * Context for HTTP and holds the desKey that the task writes and later reads to decrypt.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class MessageListHandler implements ActivityDispatcher {
    Context context;
    /**
     * The task writes desKey before the request and reads it after, so the field reflects the most
     * recently started task.
     */
    String desKey;

    /**
     * Creates a new MessageListHandler.
     *
     * @param context Activity or Application Context
     */
    public MessageListHandler(Context context) {
        this.context = context;
    }

    /**
     * Dispatch MessageList Task.
     *
     * @param context    could be Activity or Application Context
     * @param data       data intent
     * @param cb         callback
     */
    @Override
    public final void dispatch(Context context, int rCode, Intent data, IDispatcherCallback cb) {

        PluginLog.debug("Plugin.GetMessageList", "begin GetMessageList... ");

        // The context argument and rCode are not used here.
        GetMessageListTask messageTask = new GetMessageListTask(this, data, cb);
        messageTask.execute();

    }

}
