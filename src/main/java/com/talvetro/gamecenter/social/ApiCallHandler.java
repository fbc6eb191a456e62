/*
 * Runs on the given Looper and treats each message's obj as an API name. For each such message it
 * invokes every queued call with that method name on DGC or PaymentAPI, then removes those calls
 * from the queue.
 */
package com.talvetro.gamecenter.social;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvetro.lib.util.LibLog;

import java.util.ArrayList;

final class ApiCallHandler extends Handler {
    final ApiCallQueue queue;

    ApiCallHandler(ApiCallQueue apiCallQueue, Looper looper) {
        super(looper);
        this.queue = apiCallQueue;
    }

    @Override
    public final void handleMessage(Message message) {
        String apiName = (String)message.obj;
        LibLog.debug("ApiCallQueue", "call Api: "+apiName);
        int count = this.queue.pendingCalls.size();
        // Matching calls are collected first and removed only after the loop, because removing
        // inside the index loop would shift later entries and skip some. A matched call is removed
        // even when its target is neither DGC nor PaymentAPI.
        ArrayList handledCalls = new ArrayList();
        for(int i = 0; i < count; ++i) {
            ApiCallQueue.QueuedCall call = (ApiCallQueue.QueuedCall)this.queue.pendingCalls.get(i);
            if(call.methodName.equals(apiName)) {
                if(call.target.equals("DGC")) {
                    ApiCallQueue.invokeOnDGC(call);
                }
                else if(call.target.equals("PaymentAPI")) {
                    ApiCallQueue.invokeOnPaymentAPI(call);
                }
                handledCalls.add(call);
            }
        }
        for(int i = 0; i < handledCalls.size(); ++i) {
            this.queue.pendingCalls.remove(handledCalls.get(i));
        }
    }
}
