/*
 * Handles the outcome of the Weibo login dialog started by SinaManager.login. On a Bundle
 * completion it collects the session key, uid and expiry, never leaving them null. It saves the
 * uid in preferences, or restores a saved one, and moves the server bind step onto the HttpClient2
 * executor through SinaBindTask. Every other callback, including a String completion, ends the
 * attempt with onLoginFailed on the optional listener. Later steps reach SinaManager through this
 * object's owner field.
 */
package com.talvetro.gamecenter.sns.sina;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.internal.HttpClient2;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class SinaLoginListener implements WeiboAuthListener {
    /**
     * Reached from SinaBindTask and each callback after it through their parent chains.
     */
    final SinaManager owner;
    private final DGC.OnSinaLoginListener loginListener;
    private final Activity activity;

    SinaLoginListener(SinaManager owner, DGC.OnSinaLoginListener loginListener, Activity activity) {
        this.owner = owner;
        this.loginListener = loginListener;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Bundle values) {
        LibLog.info("SinaInternal", "loginInSina onComplete Bundle " + values);
        String sessionKey = ""; 
        // Missing keys become empty strings, so that building the bind URL later never inserts the
        // text null.
        if(values.getString("sessionKey") == null){
        	sessionKey = "";
        }else{
        	sessionKey = values.getString("sessionKey");
        }

        String userId = "";
        if(values.getString("uid") == null){
        	userId = "";
        }else{
        	userId = values.getString("uid");
        }
        // A non-empty uid is saved for later logins. An empty one is replaced by whatever an
        // earlier login stored under sina_userid.
        if (!TextUtils.isEmpty(userId)) {
            owner.dgc.savePrefString("sina_userid", userId);
        } else {
            userId = owner.dgc.getPrefString("sina_userid");
        }

        String expires_in = "";
        if(values.getString("expires_in") == null){
        	expires_in = "";
        }else{
        	expires_in = values.getString("expires_in");
        }

        Log.d("SinaInternal", "loginInSina expires_in = " + expires_in);
        Log.d("SinaInternal", "loginInSina userId = " + userId);

        // The bind request does network I/O, so it runs on the shared executor rather than in this
        // callback. The listener is notified by the later callbacks, not here.
        HttpClient2.getExecutor().execute(new SinaBindTask(this, sessionKey, expires_in, userId, activity, loginListener));
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        LibLog.info("SinaInternal", "loginInSina onWeiboException "+e);
        if(loginListener != null) {
			loginListener.onLoginFailed();
		}
    }
    @Override
    public final void onCancel(){
        LibLog.info("SinaInternal", "loginInSina onCancel");
        if(loginListener != null) {
			loginListener.onLoginFailed();
		}
    }
    @Override
    public final void onError(Exception e) {
        LibLog.info("SinaInternal", "loginInSina onError Exception " + e);
        if(loginListener != null) {
			loginListener.onLoginFailed();
		}
    }
    
    @Override
    public final void onError(WeiboDialogError e) {
        LibLog.info("SinaInternal", "loginInSina onError WeiboDialogError " + e);
        if(loginListener != null) {
			loginListener.onLoginFailed();
		}
    }
    @Override
    public final void onComplete(String value) {
    	LibLog.info("SinaInternal", "loginInSina onComplete String " + value);
    	if(loginListener != null) {
			loginListener.onLoginFailed();
		}
    }

}
