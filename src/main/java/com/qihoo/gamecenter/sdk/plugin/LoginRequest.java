/*
 * Base for login requests that report a JSON result to a LoginCallback2 and then call onComplete.
 * Subclasses implement start and deliver through deliverDelayed, which holds the result until at
 * least three seconds after startTime, or deliverError, which adds errno -1 when it is missing.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginRequest {
    private LoginCallback2 callback;
    protected LoginConfig config;
    private long startTime;
    private Handler handler;
    
    /***** public methods *****/
    public LoginRequest(long startTime, LoginConfig config, LoginCallback2 callback) {
        this.startTime = startTime;
        // The Handler binds to the constructing thread's Looper, so the request must be built on a
        // thread that has one, and delayed results run there.
        this.handler = new Handler();
        this.config = config;
        this.callback = callback;
    }
    
    public abstract void start();
    
    /******  inner methods *****/
    protected final void deliverDelayed(JSONObject result) {
        // A startTime of zero or less skips the delay. E.g. with 1200 ms elapsed, left is 1800 and
        // the result is posted that much later; at 3500 ms left is negative and it is delivered at
        // once, as is a startTime in the future.
        if(startTime > 0) {
            long pastTime = System.currentTimeMillis() - startTime;
            PluginLog.debug("LoginReq", "pastedTime=" + pastTime);
            long left = 3000 - pastTime;
            if(pastTime > 0 && left > 0) {
                handler.postDelayed(new DelayedLoginNotifier(this, result), left);
                PluginLog.debug("LoginReq", "lefttime=" + left);
            } else {
                notifyResult(result);
            }
        } else {
            notifyResult(result);
        }
    }
    
    protected abstract void onComplete();
    
    protected final void deliverError(JSONObject result) {
        // A null result is passed on as null.
        if (result != null && !result.has("errno")) {
            try {
                result.put("errno", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyResult(result);
    }
    
    protected final void notifyResult(JSONObject data) {
        // onComplete below runs even when the callback is null or already consumed.
        if (callback != null && !callback.consumed) {
            PluginLog.debug("LoginReq", "notifyLogin=" + (data != null ? data.toString(): "null"));
            callback.onLoginResult(data);
        }
        onComplete();
    }
}
