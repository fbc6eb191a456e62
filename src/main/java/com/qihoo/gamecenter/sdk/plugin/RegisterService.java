/*
 * Dispatcher entry that registers a socket service: each dispatch starts a RegisterServiceTask
 * with the intent and callback. The context and request id are not used here.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class RegisterService implements ActivityDispatcher{

    public RegisterService() {
    
    }
    
	@Override
	public final void dispatch(Context context, int reqID, Intent intent, IDispatcherCallback callback) {
		PluginLog.debug("Plugin.RegisterService", "begin RegisterService... ");
		
		RegisterServiceTask registerServicefTask = new RegisterServiceTask(this,intent,callback);
		registerServicefTask.execute(new Void[0]);
	}
}
