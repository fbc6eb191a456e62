/*
 * Stores a login-server response and replaces it with its content part when the wrapper reports
 * success; subclasses read the stored text through getResult after handleResult.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unwraps a login-server reply as HttpAgent.doGetLoginInfo gives it
 * ({"error_code","error_msg","content"}): when error_code is "0" the result is the content,
 * otherwise the wrapper itself, so subclasses find either the server's fields or "error_code".
 */
public abstract class BaseAuthCallback implements ResultHandler {

    private String result;

    public BaseAuthCallback() {
    }

    @Override
    public void handleResult(String response, Context context) {
        result = response;
        // An empty or null response is stored as it is.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject wrapper = new JSONObject(response);
            // A missing error_code gives null and fails the check, so the wrapper is kept;
            // {"error_code":"0","content":{"qid":"1"}} stores {"qid":"1"}.
            if ("0".equals(wrapper.optString("error_code", null))) {
                Object content = wrapper.opt("content");
                // A missing content stores "" rather than null.
                result = content == null ? "" : content.toString();
            }
        } catch (JSONException e) {
            // not a wrapper: keep the text as it is
        }
    }

    public String getResult() {
        return result;
    }
}
