/*
 * Implemented by the login screen. Panels report through onEvent, and a login's result arrives as
 * JSON through onSuccess or onFailure.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Map;

import org.json.JSONObject;

/**
 * The login screen's event sink (LoginLayer): events of its panels and the result of a login
 * through the account-center service (LoginResponseHandler).
 */
public interface LoginCallback {
    /**
     * A panel event: 2 token login (PhoneRegistedDialog), 4 remembered-password login started,
     * 5 phone registered, 6 number already used, 7 no SIM / no number (LoginInputDialog).
     */
    void onEvent(int code, Map data);

    /**
     * Receives the parsed reply of a successful login.
     */
    void onSuccess(JSONObject result);

    /** result may be null. */
    void onFailure(JSONObject result);
}
