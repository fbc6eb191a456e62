/*
 * Base for login-result callbacks; setting consumed to true makes LoginRequest.notifyResult skip
 * later onLoginResult calls.
 */
package com.qihoo.gamecenter.sdk.plugin;

import org.json.JSONObject;

public abstract class LoginCallback2 {
    public boolean consumed;
    
    public LoginCallback2() {
        this.consumed = false;
    }
    
    public abstract void onLoginResult(JSONObject object);
}
