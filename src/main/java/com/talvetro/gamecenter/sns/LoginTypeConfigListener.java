/*
 * Handles the reply to the login-type config request sent by fetchLoginTypeConfig. The response's
 * string form is parsed as JSON. The integer under result.list is saved as the "sns_login_type"
 * preference, which getSnsLoginType reads first. Parse errors and request failures are only
 * logged.
 */
package com.talvetro.gamecenter.sns;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.util.LibLog;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTypeConfigListener implements ResponseCallback {

    final SnsManager snsManager;
    private final SnsManager.LoginConfigCallback callback;

    LoginTypeConfigListener(SnsManager snsManager, SnsManager.LoginConfigCallback _callback) {
        this.snsManager = snsManager;
        callback = _callback;
    }

    @Override
    public final void onSuccess(Object response) {
        LibLog.debug("SnsSdk", "getLoginTypeConfigFromServer onSuccess" + response);
        try {
            // A null response throws NullPointerException here, which the JSONException handler
            // does not catch.
            JSONObject s = new JSONObject(response.toString());
            JSONObject result = s.getJSONObject("result");
            if (result != null) {
                // getInt throws JSONException when "list" is missing or not numeric, which lands
                // in the catch block, so no value is saved.
                int type = result.getInt("list");
                snsManager.dgcInternal.savePrefInt("sns_login_type", type);
                if (callback != null) {
                    // 不通知回调
                    SnsManager.LoginConfigCallback pending = callback;
                }
            } else {
                if (callback != null) {
                    SnsManager.LoginConfigCallback pending = callback;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                SnsManager.LoginConfigCallback pending = callback;
            }
        }
    }

    @Override
    public final void onFail(BaseInfo errorInfo) {
        LibLog.error("SnsSdk", "getLoginTypeConfigFromServer onFail " + errorInfo);
        if (callback != null) {
            SnsManager.LoginConfigCallback pending = callback;
        }
    }
}
