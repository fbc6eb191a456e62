/*
 * Builds the callback JSON with error_code as text, error_msg and a content object parsed from the
 * given string. Content that is empty or not valid JSON is stored as an empty string instead.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static String buildCallbackJson(int errorCode, String msg, String content) {
        JSONObject jsonContent = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                jsonContent = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return buildResultJson(errorCode, msg, jsonContent).toString();
    }

    private static JSONObject buildResultJson(int errorCode, String msg, JSONObject content) {
        String errorCodeStr = String.valueOf(errorCode);

        JSONObject res = new JSONObject();
        try {
            // For example, (0, "ok", "{"a":1}") yields
            // {"error_code":"0","error_msg":"ok","content":{"a":1}}. A null msg leaves error_msg
            // out, because putting null removes the key.
            res.put("error_code", errorCodeStr);
            res.put("error_msg", msg);
            res.put("content", (content == null) ? "" : content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLog.debug("JsonUtil", "getCallbackJsonData,result is "+res);
        return res;
    }
}
