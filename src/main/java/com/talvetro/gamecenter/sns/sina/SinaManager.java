/*
 * Serves as the single entry point for Weibo features: SDK setup, login, friend lists, invites,
 * user info, status posts and logout. Login and friend queries give the SDK a listener object that
 * keeps a reference back to this manager, and those listeners later write its userInfo field or
 * call its account-switch helpers. Preferences in DGCInternal carry state across calls: the saved
 * uid, the last login type checked before posting, and one stored id per login type used to detect
 * account changes. init passes the app key and secret to Wyx, and sendInvite and SinaBindTask read
 * that secret back.
 */
package com.talvetro.gamecenter.sns.sina;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.SinaUserInfo;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.internal.HttpClient2;
import com.weibo.sdk.android.WeiboAuthListener;
import com.telrifen.android.sdk.Wyx;
import com.telrifen.android.sdk.util.WyxSha1Util;
import com.telrifen.android.sdk.util.WyxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class SinaManager {
	private static final String TAG = "SinaInternal";
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static SinaManager instance;
	private static Object lock = new Object();

    /**
     * Declared before delegate so that the delegate initializer below already sees a non-null dgc,
     * since Java runs field initializers in textual order.
     */
    DGCInternal dgc = DGCInternal.getInstance();

    private DGCDelegate delegate = dgc.getDelegate();

    /**
     * Set by SinaUserInfoCallback at the end of login, read through getUserInfo and cleared by
     * logout.
     */
    SinaUserInfo userInfo;

    public static interface UserInfoCallback {
        public void onUserInfo(SinaUserInfo userInfo);
    }

	private SinaManager() {}

	/**
	 * Double-checked creation. The outer test skips the lock once the instance exists, and the
	 * inner test stops a thread that waited on the lock from creating a second instance.
	 */
	public static SinaManager getInstance() {
		if(instance == null) {
			synchronized(lock) {
				if (instance == null) {
					instance = new SinaManager();
				}
			}
		}
		return instance;
	}

    /**
     * Initialized when the singleton is built, then fetched again in init.
     */
    Wyx wyx = Wyx.getInstance();

    public final void init(Activity activity) {
        wyx = Wyx.getInstance();
        wyx.init(activity, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        dgc.onSinaInit();
    }

    public final void login(Activity activity, DGC.OnSinaLoginListener listener) {
        wyx.login(activity, new SinaLoginListener(this, listener, activity));
    }

    public final void getBilateralFriends(int page, int count, DGC.OnGetBilateralSnsPlayerListener listener){
        // Without an SDK session the SDK is not called at all, and the listener, if any, gets
        // onFailed immediately.
        if(!wyx.isLogin()){
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        wyx.getFriendInfos(page, count, new BilateralFriendsListener(this, listener), true);
    }



    public final void getInviteFriends(int page, int count, DGC.OnGetInviteSnsPlayerListener listener){
        if(!wyx.isLogin()){
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        wyx.getFriendInfos(page, count, new InviteFriendsListener(this, listener), true);
    }

    public final void loadInviteAdContent(Context context, List<SNSPlayer> receivePlayers, DGC.OnInviteSNSPlayerListener listener){

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sns_type", "1");
        paramsMap.put("channel_id", dgc.getChannelId());


        // The server reply is handled by SinaInviteCallback, together with the chosen receivers
        // and the listener; this method only builds the query parameters.
        HttpClient2.request("GET", "sns/invite_friends_ad_content",
                paramsMap, 257, -1, new SinaInviteCallback(this, receivePlayers, context, listener));
    }

    public final SinaUserInfo getUserInfo() {
        return userInfo;
    }

	public final void setUserInfo(SinaUserInfo userInfo) {
		this.userInfo = userInfo;
	}

    /**
     * Builds and signs the parameter list for an invite, then sends it on the HttpClient2 executor
     * through SinaInviteTask, which is given the listener.
     */
    void sendInvite(String[] idList, String message, String inviteUrl, WeiboAuthListener listener){
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();   
        params.add(new BasicNameValuePair("source", Wyx.getInstance().getAppKey()));   
        final long timestamp = WyxUtil.getTimestamp();  
        params.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));   
        params.add(new BasicNameValuePair("session_key", Wyx.getInstance().getSessionKey()));
        StringBuffer idBuffer = new StringBuffer();
        if(idList!=null ){
            for(int i=0;i<idList.length;i++){
                String id = idList[i];
                idBuffer.append(id);
                idBuffer.append(",");  
            }
        }
        // Ids are joined with commas and the trailing comma is dropped, so [11, 22] becomes 11,22.
        // A null or empty idList gives an empty to_uids.
        String to_uids = idBuffer.toString();
        if(to_uids.endsWith(",")){
            to_uids = to_uids.substring(0, to_uids.length()-1);
        }
        params.add(new BasicNameValuePair("to_uids", to_uids));
        // A null or empty message is replaced by a fixed default invite text.
        if(TextUtils.isEmpty(message)){
            message = "邀请你来玩游戏！";
        }
        params.add(new BasicNameValuePair("content", message));
        params.add(new BasicNameValuePair("platform", "3"));
        params.add(new BasicNameValuePair("invite_callback", inviteUrl));
        // The signature covers every parameter added so far, URL-encoded by WyxUtil and followed
        // directly by the app secret. It must be computed after the last other parameter is added
        // and appended afterwards, because it is not part of its own input.
        String signature = WyxUtil.encodeUrl(params)+Wyx.getInstance().getAppSecrect();
        WyxSha1Util sha1 = new WyxSha1Util();  
        String encryptedStr = sha1.getDigestOfString(signature.getBytes());
        params.add(new BasicNameValuePair("signature", encryptedStr.toLowerCase())); 
        HttpClient2.getExecutor().execute(new SinaInviteTask(this, params, listener));
    }

	public final void fetchUserInfo(String uid, UserInfoCallback callback) {
		wyx.getUserInfo(uid, new SinaUserInfoListener(this, callback), true);
	}

	public final void postMessage(String msg, DGC.postMessageCallback pcallback) {
        // An empty message is only logged, and the steps below still run with it.
        if (TextUtils.isEmpty(msg)) {
            Log.w(TAG, "message is empty or null, ignore.");
        }
        
        LibLog.info(TAG, "postSinaWeiboMsg:" + msg);
        
        int loginType = getLastLoginType();
        // SinaTokenCallback writes LastLoginType as 1 after a successful bind. Any other value
        // means the last sign-in was not through Weibo, so the callback and the delegate are both
        // told of the failure, provided a callback was given.
        if(LOGIN_TYPE_SINA != loginType) {
        	LibLog.debug(TAG, "last loginType:" + loginType);
        	if(pcallback != null) {
        		pcallback.onFailed(msg);
        		delegate.onSinaStatusUpdateFailed(msg);
        	}
        	return;
        }

        if(!wyx.isLogin() || loginType != LOGIN_TYPE_SINA) {
        	if(pcallback != null) {
        		pcallback.onFailed(msg);
        	}
        	return;
        }
        
        // The SDK result goes to SinaPostMessageListener, which receives the callback and the
        // message text.
        wyx.sendTextWeibo(msg, new SinaPostMessageListener(this, pcallback, msg), true);
	}

	/**
	 * The value 1 must stay equal to the LastLoginType that SinaTokenCallback writes, or
	 * postMessage will refuse every post.
	 */
	final static int LOGIN_TYPE_SINA = 1;
    final static int LOGIN_TYPE_QIHOO = 2;
    
    
	/**
	 * Writes null over the stored account-switch id for the given type, and unknown types change
	 * nothing. It is called on logout and on each failure after the bind step.
	 */
	void clearAccountSwitch(int loginType){
    	if(LOGIN_TYPE_SINA == loginType){
    		dgc.savePrefString("sina_userid_account_switch", null);
    	}else if(LOGIN_TYPE_QIHOO == loginType){
    		dgc.savePrefString("qihoo_userid_account_switch", null);
    	}
    }
    
    // Stores the user id and reports whether it differs from the previously stored one.
    boolean updateAccountSwitch(int loginType, String userId){
    	// The new id is always saved, but a change is reported only when an earlier id existed and
    	// differs. For example, stored null and new 5 gives false, stored 5 and new 7 gives true,
    	// and stored 5 and new 5 gives false. Unknown types return false without saving.
    	boolean accountChanged = true;
		if (LOGIN_TYPE_SINA == loginType) {
			final String oldId = dgc.getPrefString("sina_userid_account_switch");
			dgc.savePrefString("sina_userid_account_switch", userId);
			if (oldId != null && !oldId.equals(userId)) {
			} else {
				accountChanged = false;
			}
		} else if (LOGIN_TYPE_QIHOO == loginType) {
			final String oldId = dgc.getPrefString("qihoo_userid_account_switch");
			dgc.savePrefString("qihoo_userid_account_switch", userId);
			if (oldId != null && !oldId.equals(userId)) {
			} else {
				accountChanged = false;
			}
		} else {
			accountChanged = false;
		}

        return accountChanged;
    }
    
    private int getLastLoginType() {
        return dgc.getPrefInt("LastLoginType");
    }

    /**
     * Clears the cached user, the saved uid and the SDK's local session, then resets the
     * account-switch id through clearAccountSwitch.
     */
    public final void logout() {
        userInfo = null;
        dgc.savePrefString("sina_userid", null);
        wyx.clearLocalLoginInfo();
        clearAccountSwitch(LOGIN_TYPE_SINA);
    }

    public final boolean isLogin() {
        return wyx.isLogin();
    }
}
