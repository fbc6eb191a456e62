/*
 * Handles the server reply to the bind request sent by BindTokenCallback. On success it reads
 * token_key and token_secret from "result", marks the session logged in with login type 2, and
 * copies fields of the nested "360_token" object into a QihooConfig on the owning manager. It also
 * stores that object's access_token as "qihoo_token" and then starts a game login that continues
 * in PlayerInfoCallback. A null body, a JSON error or a failed request each clear the type-2
 * account switch and report onLoginFailed.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.util.LibLog;

import org.json.JSONException;
import org.json.JSONObject;

final class BindResponseCallback implements ResponseCallback {
    final BindTokenCallback owner;
    private final DGC.OnQihooLoginListener listener;
    private final Activity activity;

    BindResponseCallback(BindTokenCallback bindTokenCallback, DGC.OnQihooLoginListener qihooLoginListener, Activity activity) {
        this.owner = bindTokenCallback;
        this.listener = qihooLoginListener;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data != null) {
            try {
                // getJSONObject and getString throw JSONException for any missing key, so a reply
                // lacking "result", either token or "360_token" stops before login starts; values
                // already written before the throw stay written.
                JSONObject jsonObject = new JSONObject(data.toString()).getJSONObject("result");
                String tokenKey = jsonObject.getString("token_key");
                String tokenSecret = jsonObject.getString("token_secret");
                // The variable is reused: from here on it is the nested "360_token" object, which
                // supplies every QihooConfig field below.
                jsonObject = jsonObject.getJSONObject("360_token");
                this.owner.owner.dgcInternal.savePrefInt("LastLoginType", 2);
                this.owner.owner.dgcInternal.setAccessToken(tokenKey);
                this.owner.owner.dgcInternal.setRefreshToken(tokenSecret);
                this.owner.owner.dgcInternal.setLoggedIn(true);
                this.owner.owner.dgcInternal.setAccessToken(tokenKey, tokenSecret);
                QihooConfig config = new QihooConfig();
                config.appKey = jsonObject.getString("access_token");
                // This stored "qihoo_token" is what UserInfoTask later reads as the access_token
                // of its user request.
                this.owner.owner.dgcInternal.savePrefString("qihoo_token", config.appKey);
                LibLog.debug("QihooInternal", "qihooToken saved");
                config.appSecret = jsonObject.getString("expires_in");
                config.redirectUrl = jsonObject.getString("scope");
                config.scope = jsonObject.getString("refresh_token");
                this.owner.owner.setConfig(config);
            } catch (JSONException e) {
                e.printStackTrace();
                this.owner.owner.clearAccountSwitch(2);
                if (this.listener != null) {
                    this.listener.onLoginFailed();
                    return;
                }
                return;
            }
            // Login starts only after every field parsed; the same listener and activity travel on
            // to PlayerInfoCallback.
            this.owner.owner.dgcInternal.login(new PlayerInfoCallback(this, this.listener, this.activity), true, false);
            return;
        }
        // A null data object is handled exactly like a failed request.
        this.owner.owner.clearAccountSwitch(2);
        if (this.listener != null) {
            this.listener.onLoginFailed();
        }
    }

    @Override
    public final void onFail(BaseInfo demand) {
        this.owner.owner.clearAccountSwitch(2);
        if (this.listener != null) {
            this.listener.onLoginFailed();
        }
    }
}
