/*
 * Parses a login service reply into JSON and routes it to a LoginCallback: errno 0 goes to
 * onSuccess, any other result to onFailure with errno defaulting to -1. An empty reply or
 * unparseable JSON calls onFailure(null).
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler implements ResultHandler {
    final LoginCallback callback;
    
    LoginResponseHandler(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void handleResult(String response, Context context) {
        boolean error = true;
        if (!TextUtils.isEmpty(response)) {
            PluginLog.debug("AccountAgent", "LoginReqToService result=" + response);
            try {
                JSONObject result = new JSONObject(response);
                // A missing or non-integer errno reads as -1 and counts as failure.
                if (result.optInt("errno", -1) == 0) {
                    callback.onSuccess(result);
                } else {
                    if (!result.has("errno")) {
                        result.put("errno", -1);
                    }

                    callback.onFailure(result);
                }

                // Cleared only after parsing succeeded and a callback ran, so a JSONException
                // leads to onFailure(null) below.
                error = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (error) {
            callback.onFailure(null);
        }
    }

}
