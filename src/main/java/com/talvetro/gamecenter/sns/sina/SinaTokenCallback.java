/*
 * Handles the game server's reply to the bind request sent by SinaBindTask. A successful reply
 * must contain result.token_key and result.token_secret, which become the access and refresh
 * tokens. The last login type is recorded, and DGCInternal.login continues the chain with
 * SinaPlayerCallback. A malformed reply or a failed request ends with onLoginFailed, and a failed
 * request also clears the account-switch id.
 */
package com.talvetro.gamecenter.sns.sina;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import org.json.JSONObject;

final class SinaTokenCallback implements ResponseCallback {
    final SinaBindTask parent;
    private final DGC.OnSinaLoginListener listener;
    private final Activity activity;
    private final String userId;

    SinaTokenCallback(SinaBindTask parent, DGC.OnSinaLoginListener listener, Activity activity, String userId) {
        this.parent = parent;
        this.listener = listener;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            // Any parse problem, such as a missing result object or key, jumps to the catch block
            // and is reported as a login failure.
            JSONObject json = new JSONObject(obj.toString()).getJSONObject("result");
            String token = json.getString("token_key");
            String token_secret = json.getString("token_secret");

            // Recorded as 1, equal to SinaManager.LOGIN_TYPE_SINA, which postMessage checks before
            // posting.
            parent.parent.owner.dgc.savePrefInt("LastLoginType", 1);
            parent.parent.owner.dgc.setAccessToken(token);
            parent.parent.owner.dgc.setRefreshToken(token_secret);

            parent.parent.owner.dgc.setAccessToken(token, token_secret);
            parent.parent.owner.dgc.setLoggedIn(true);
            // Runs only after the tokens are set and the logged-in flag is on.
            parent.parent.owner.dgc.login(new SinaPlayerCallback(this, listener, activity, userId), true, false);
            
        } catch (Exception e) {
            LibLog.error("SinaInternal", "parse response json happen exception.", e);
         
            if(listener != null) {
                listener.onLoginFailed();
            }
        }
    }

    @Override
    public final void onFail(BaseInfo error) {
        LibLog.debug("SinaInternal", "get ledou token failed");
        parent.parent.owner.clearAccountSwitch(SinaManager.LOGIN_TYPE_SINA);
        if(listener != null) {
            listener.onLoginFailed();
        }
    }
}
