/*
 * Turns the auth reply into a success or failure call on LoginHandler, after the base class has
 * processed the raw result. A reply with code is wrapped as errno 0, data set to the reply and
 * user set to the session user, then passed to onAuthSuccess. A reply with error_code becomes an
 * errno object for onAuthFailed. Everything else ends in onAuthFailed(null).
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginAuthCallback extends BaseAuthCallback {

    LoginAuthCallback(LoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public final void handleResult(String paramString, Context paramContext) {
        super.handleResult(paramString, paramContext);
        String str1 = getResult();
        boolean bool = false;
        JSONObject localJSONObject1;
        String str2;
        // bool marks that a handler was already called. If it stays false, because the result is
        // empty, unparsable or lacks both keys, onAuthFailed(null) runs once below.
        if (!TextUtils.isEmpty(str1)) {
            bool = false;
            PluginLog.debug("AccountAgent", "LoginReqToSdk auth result="
                    + str1);
            try {
                PluginLog.debug("AccountAgent", "auth resultJson=" + str1);
                JSONObject localJSONObject2 = new JSONObject(str1);
                if (localJSONObject2.has("code")) {
                    localJSONObject1 = new JSONObject();
                    localJSONObject1.put("errno", 0);
                    localJSONObject1.put("data", localJSONObject2);
                    localJSONObject1.put("user", loginHandler.session.user);
                    loginHandler.onAuthSuccess(localJSONObject1);
                    bool = true;
                } else {
                    bool = false;
                    if (localJSONObject2.has("error_code")) {
                        localJSONObject1 = new JSONObject();
                        str2 = localJSONObject2.getString("error_code");
                        // For an error_code of "4010", errno becomes 4010. A non-numeric value
                        // throws NumberFormatException and falls through to onAuthFailed(null).
                        localJSONObject1.put("errno", Integer.valueOf(str2));
                        loginHandler.onAuthFailed(localJSONObject1);
                        bool = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!bool) {
            loginHandler.onAuthFailed(null);
        }
    }

    final LoginHandler loginHandler;
}
