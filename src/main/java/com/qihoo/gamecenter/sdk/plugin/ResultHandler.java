/*
 * Callback contract that receives a plug-in task's response text together with a context.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

/**
 * Receives the response text of a plug-in task (null when the request failed).
 */
public interface ResultHandler {
    void handleResult(String result, Context context);
}
