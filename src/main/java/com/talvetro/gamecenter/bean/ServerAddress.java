/*
 * Parses a JSON response into feed, service and secure URLs plus an expiry, all read from the
 * nested result object. parse returns a filled ServerAddress only when all three URLs are
 * non-empty and start with http and exp is positive; every other outcome, including malformed
 * JSON, a missing key or a wrong value type, yields null.
 */
package com.talvetro.gamecenter.bean;

import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;

import org.json.JSONObject;

public final class ServerAddress {

    public String feedUrl;
    public String serviceUrl;
    public String secureUrl;
    public int expiry;
    
    public static ServerAddress parse(String jsonObjSting){
        try {
            JSONObject response = new JSONObject(jsonObjSting);
            JSONObject result = response.getJSONObject("result");
            ServerAddress address = new ServerAddress();
            address.feedUrl = result.getString("feed");
            address.serviceUrl = result.getString("service");
            address.secureUrl = result.getString("secure");
            address.expiry = result.getInt("exp");
            boolean valid = !(TextUtils.isEmpty(address.feedUrl)
                    || TextUtils.isEmpty(address.serviceUrl)
                    || TextUtils.isEmpty(address.secureUrl) || address.expiry <= 0);
            if(valid) {
                valid = address.feedUrl.startsWith("http") && 
                        address.serviceUrl.startsWith("http") &&
                        address.secureUrl.startsWith("http");
                if(!valid){
                    Log.d("", "invalid address");
                    address = null;
                }
            }   
            else {
                address = null;
            }
            return address;
        } catch (Exception e) {
            // The exception is swallowed either way, and its stack trace is printed only when
            // DebugConfig.DEBUG is on.
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
