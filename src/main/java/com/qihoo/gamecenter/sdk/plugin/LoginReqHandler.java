/*
 * Turns an authorization response into a call on LoginHandler. A body with "code" is wrapped as
 * success, and one with "error_code" becomes a failure carrying that code. Every other outcome
 * reports a failure with null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginReqHandler extends BaseAuthCallback {
    final LoginHandler loginHandler;

    LoginReqHandler(LoginHandler loginhandler) {
        super();
        loginHandler = loginhandler;
    }

    @Override
	public final void handleResult(String s, Context context)
    {
        super.handleResult(s, context);
        String s1 = getResult();
        boolean fail = true;
        if (!TextUtils.isEmpty(s1))
        {
        	PluginLog.debug("AccountAgent", (new StringBuilder("LoginReqToSdk auth result=")).append(s1).toString());
            try
            {
            	PluginLog.debug("AccountAgent", (new StringBuilder("auth resultJson=")).append(s1).toString());
                JSONObject jsonobject = new JSONObject(s1);
                // "code" is checked first, so a body holding both keys is treated as success, e.g.
                // {"code":"x"} becomes {"errno":0,"data":{"code":"x"}}.
                if (jsonobject.has("code"))
                {
                    JSONObject jsonobject1 = new JSONObject();
                    jsonobject1.put("errno", 0);
                    jsonobject1.put("data", jsonobject);
                    loginHandler.onAuthSuccess(jsonobject1);
                    fail = false;
                } else
                {
                    if (jsonobject.has("error_code"))
                    {
                        JSONObject jsonobject2 = new JSONObject();
                        // Example: {"error_code":"4010"} becomes {"errno":4010}. A non-numeric
                        // code throws NumberFormatException before onAuthFailed runs, leaving fail
                        // set.
                        jsonobject2.put("errno", Integer.valueOf(jsonobject.getString("error_code")));
                        loginHandler.onAuthFailed(jsonobject2);
                        fail = false;
                    }
                }
            }
            catch(JSONException e){
				e.printStackTrace();
			}catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        // fail stays true for an empty result, a parse error, a bad error code, or a body with
        // neither key, so onAuthFailed(null) is called exactly once for each of those cases.
        if (fail)
        {
            loginHandler.onAuthFailed(null);
        }
    }
}
