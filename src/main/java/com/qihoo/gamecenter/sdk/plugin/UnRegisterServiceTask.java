/*
 * Unregisters a service on a background thread, keyed by the intent's qid and app_key extras. It
 * then reports the outcome to the callback on the UI thread.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.ServiceManager;

final class UnRegisterServiceTask extends AsyncTask{
	
	UnRegisterServiceTask(UnRegisterService plugin, Intent intent, IDispatcherCallback callback) {
		this.plugin = plugin;
		this.intent = intent;
		this.callback = callback;
	}
	final UnRegisterService plugin;
	final Intent intent;
	final IDispatcherCallback callback;

	@Override
	protected final Object doInBackground(Object[] params) {
		String qid = this.intent.getStringExtra("qid");
		String appKey = this.intent.getStringExtra("app_key");
        PluginLog.debug("Plugin.UnRegisterService", "UnRegisterService qid "+qid);
        PluginLog.debug("Plugin.UnRegisterService", "UnRegisterService appKey "+appKey);
		boolean result = false;
		// Both extras must be non-empty; otherwise nothing is unregistered and the result is
		// false.
		if ((!TextUtils.isEmpty(qid)) && (!TextUtils.isEmpty(appKey))){
			// The key joins the two extras with an underscore, so qid 123 and app key abc give
			// 123_abc.
			ServiceManager.unRegisterService(qid + "_" + appKey);
			result = true;
		}
		return Boolean.valueOf(result);
	}

	@Override
	protected final void onPostExecute(Object resultObj) {

		boolean result = ((Boolean)resultObj).booleanValue();

        PluginLog.debug("Plugin.UnRegisterService", "UnRegisterService result is "+result);

		// A null callback is allowed. Success maps to code 0 "ok" and a missing extra to 400
		// "params invalid".
		if (this.callback != null){
			if(result){
				this.callback.onFinished(DisplayUtils.buildErrorJson(0, "ok"));
			}else{
				this.callback.onFinished(DisplayUtils.buildErrorJson(400, "params invalid"));
			}
		}
	}

}
