/*
 * Declares the contract for dispatching a request with a context, an int code, an intent and a
 * callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public interface ActivityDispatcher {
    void dispatch(Context context, int i, Intent intent, IDispatcherCallback iDispatcherCallback);
}
