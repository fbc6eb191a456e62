/*
 * Sends a friend invitation for the user described in the intent and, when the server accepts it,
 * texts the invited phone with the given message. doInBackground turns the "phones" extra into a
 * number. It then picks a single invite by uid when a qid is present, or a batch invite by phone
 * otherwise. It signs the request with a fresh key, decrypts the reply with that key and finally
 * calls the handler's sendSms. onPostExecute runs on the main thread and hands the resulting JSON
 * string to the callback, or a 400 error when the result is null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Single-use AsyncTask whose inputs all come from the intent and the handler, and whose result is
 * a JSON string.
 */
final class InviteFriendBatchTask extends AsyncTask {
    final Intent intent;
    final IDispatcherCallback callback;
    /**
     * Supplies the context, the SMS sender and the lastValue field that carries the request key to
     * the decrypt step.
     */
    final InviteFriendBatchHandler owner;

    InviteFriendBatchTask(InviteFriendBatchHandler handler, Intent intent, IDispatcherCallback callback) {
    	owner = handler;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object... params) {
    	// The extra holds a lookup value, not yet a dialable number; lookupPhone and its fallback
    	// turn it into one.
    	String phoneMd5 = intent.getStringExtra("phones");				//获取输入电话信息
    	PluginLog.debug("Plugin.InviteFriendBatchTask", "phoneMd5 = "+phoneMd5);
    	String senPhone = phoneMd5;
    	// An empty extra skips both lookups and leaves senPhone empty, so the task ends in the 400
    	// "params invalid" reply below.
    	if(!TextUtils.isEmpty(phoneMd5)) {                               //判断电话号码不能为空 
    		senPhone = DisplayUtils.lookupPhone(owner.context, phoneMd5);
    		if(TextUtils.isEmpty(senPhone)) {       //查询电话信息为空  
    			senPhone = DisplayUtils.lookupPhoneFallback(owner.context, phoneMd5);
    		}
    	}
    	
    	String msg = intent.getStringExtra("sms");  //获取输入短信
    	PluginLog.debug("Plugin.InviteFriendBatchTask", "phone = "+senPhone);
		PluginLog.debug("Plugin.InviteFriendBatchTask", "sms = "+msg);
		
		String returnValue = null;
    	// Both the resolved phone and the message are required even on the uid path, because a
    	// successful invite always ends in an SMS to senPhone.
    	if(TextUtils.isEmpty(senPhone) || TextUtils.isEmpty(msg)) {              //判断输入是否为空
    		returnValue =  DisplayUtils.buildErrorJson(400, "params invalid");
            PluginLog.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + returnValue);
            return returnValue;
    	}
    	
         String qidExtra = intent.getStringExtra("qid");
         String appid = intent.getStringExtra("app_key");  //获取appkey
         String nonce = DisplayUtils.generateNonce();
         String qid = intent.getStringExtra("qid");
         String access_token = intent.getStringExtra("access_token");
         // A non-empty qid selects the single invite by uid; the phone number is then used only
         // for the SMS.
         if(!TextUtils.isEmpty(qidExtra)) {      //有qid时按uid邀请
        	 List parameters = new ArrayList();
             parameters.add(new NameValuePair2("appid", appid));
             parameters.add(new NameValuePair2("nonce", nonce));
             List needsignParamsURI = new ArrayList();
             needsignParamsURI.add(new NameValuePair2("uid", qid));
             needsignParamsURI.add(new NameValuePair2("access_token", access_token));
             // A new key for each request, stored on the handler because the decrypt step after
             // the response reads it from there, so it must not be replaced between these two
             // points.
             owner.lastValue = DisplayUtils.generateDesKey();
             // appid and nonce go in as plain parameters; uid and access_token are passed in both
             // signed-parameter slots.
             String url = DisplayUtils.buildSignedUrl("http://relation.api.example/2/friend/invite?", parameters,
            		 needsignParamsURI, needsignParamsURI, owner.lastValue);
             HttpAgent httpAgent = HttpAgentImpl.getInstance(owner.context, "default");  
             returnValue = httpAgent.doGetHttpResp(url);
             PluginLog.debug("Plugin.InviteFriendBatchTask", "qid is not empty");
             PluginLog.debug("Plugin.InviteFriendBatchTask", "appid=" + appid);
             PluginLog.debug("Plugin.InviteFriendBatchTask", "nonce=" + nonce);
             PluginLog.debug("Plugin.InviteFriendBatchTask", "uid=" + qid);
             PluginLog.debug("Plugin.InviteFriendBatchTask", "access_token=***");
             PluginLog.debug("Plugin.InviteFriendBatchTask", "DesKey=***");
             PluginLog.debug("Plugin.InviteFriendBatchTask", "url=" + url);
             PluginLog.debug("Plugin.InviteFriendBatchTask", "result=" + returnValue);
         } else {
             List parameters = new ArrayList();
             if(!TextUtils.isEmpty(senPhone)) {
            	 parameters.add(new NameValuePair2("appid", appid));
                 parameters.add(new NameValuePair2("nonce", nonce));
                 List needsignParamsURI = new ArrayList();
                 needsignParamsURI.add(new NameValuePair2("phones", senPhone));
                 needsignParamsURI.add(new NameValuePair2("access_token", intent.getStringExtra("access_token")));
                 owner.lastValue = DisplayUtils.generateDesKey();
                 String url = DisplayUtils.buildSignedUrl("http://relation.api.example/2/friend/batchinvite?", parameters,
                		 needsignParamsURI, needsignParamsURI, owner.lastValue);
                 HttpAgent httpAgent = HttpAgentImpl.getInstance(owner.context, "default");
                 returnValue = httpAgent.doGetHttpResp(url);
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "qid is empty");
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "appid=" + intent.getStringExtra("app_key"));
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "nonce=" + DisplayUtils.generateNonce());
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "phones=" + senPhone);
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "access_token=***");
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "DesKey=***");
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "url=" + url);
                 PluginLog.debug("Plugin.InviteFriendBatchTask", "result=" + returnValue);
             } else {
            	 returnValue =  DisplayUtils.buildErrorJson(400, "invite friend failed");
            	 PluginLog.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + returnValue);
                 return returnValue;
             }
         }
         // A null reply skips decryption and reaches onPostExecute, which turns it into the 400
         // "http request exception" error.
         if(returnValue != null) {
        	 returnValue = DisplayUtils.decrypt(returnValue, owner.lastValue);
        	 try {
				JSONObject jsonobj = new JSONObject(returnValue);
				JSONObject json = jsonobj.optJSONObject("data");
				// A missing errno reads as -1, so only an explicit 0 counts as success.
				int errno = jsonobj.optInt("errno", -1);
				// The SMS goes out only when errno is 0 and data.status is the string "1"; any
				// other reply, or a parse failure swallowed by the catch, returns the decrypted
				// text unchanged.
				if(errno == 0 && "1".equals(json.optString("status"))) {
					boolean  isSendSuccessed = owner.sendSms(msg, senPhone);
                    if(!isSendSuccessed) {
                        // The server's success reply is kept and only its errmsg is overwritten,
                        // so the caller sees errno 0 together with "send message fail".
                        jsonobj.put("errmsg", "send message fail");
                        returnValue = jsonobj.toString();
                    }
				}
			} catch (Exception e) {
			} 
         }
         return returnValue;
    }

    /**
     * Runs on the main thread; with no callback the result is dropped.
     */
    @Override
    protected final void onPostExecute(Object result) {
        String ret = (String) result;
        if (callback != null) {
            if (ret == null) {
                ret = DisplayUtils.buildErrorJson(400, "http request exception");
                PluginLog.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + ret);
                callback.onFinished(ret);
            } else {
                PluginLog.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + ret);
                callback.onFinished(ret);
            }
        }

    }
}
