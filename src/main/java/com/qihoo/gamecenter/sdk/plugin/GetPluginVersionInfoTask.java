/*
 * Answers a self-check by building a small JSON object with fixed version_name and version_code
 * values on a background thread and passing its string form to the callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GetPluginVersionInfoTask extends AsyncTask<Void, Void, String> {
    final IDispatcherCallback callback;
    final PluginVersionHandler owner;

    GetPluginVersionInfoTask(PluginVersionHandler handler, IDispatcherCallback callback) {
        this.owner = handler;
        this.callback = callback;
    }
    /**
     * JSONObject.put with a string key and a literal value does not throw in practice; if it did,
     * the partially filled object would still be returned as a string.
     */
    private static String buildVersionJson() {
	    JSONObject result = new JSONObject();
	    try {
		    result.put("version_name", "0.9.7");
		    result.put("version_code", 79);
	    } catch (JSONException e) {
		    e.printStackTrace();
	    }
	    return result.toString();
    }
    @Override
    protected final String doInBackground(Void... params) {
	    return buildVersionJson();
    }

    @Override
	protected final void onPostExecute(String result) {
		PluginLog.debug("GetPluginVersionInfoTask", "self check result is " + result);
		// The result is never null here, because buildVersionJson always returns a toString.
		if (callback != null) {
            callback.onFinished(result.toString());
		}
	}
}
