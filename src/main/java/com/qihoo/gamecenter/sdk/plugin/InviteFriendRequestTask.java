/*
 * Asks the relation service to invite the friend whose uid is the intent's qid. The request is
 * signed with a new key stored on the owning InviteFriendService. The reply is decrypted with that
 * key in onPostExecute, on the main thread, and passed to the callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class InviteFriendRequestTask extends AsyncTask {
    final Intent intent;
    final IDispatcherCallback callback;
    final InviteFriendService owner;

    InviteFriendRequestTask(InviteFriendService service, Intent intent1, IDispatcherCallback callback1) {
        owner = service;
        intent = intent1;
        callback = callback1;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List l1 = new ArrayList();
        String appid = intent.getStringExtra("app_key");
        String nonce = DisplayUtils.generateNonce();
        String qid = intent.getStringExtra("qid");
        String accessToken = intent.getStringExtra("access_token");
        l1.add(new NameValuePair2("appid", appid));
        l1.add(new NameValuePair2("nonce", nonce));
        List l2 = new ArrayList();
        l2.add(new NameValuePair2("uid", qid));
        l2.add(new NameValuePair2("access_token", accessToken));
        
        // Kept on the service rather than locally because onPostExecute reads it back to decrypt;
        // if another task on the same service replaced it before then, the key used would change.
        owner.desKey = DisplayUtils.generateDesKey();
        
        String url = DisplayUtils.buildSignedUrl("http://relation.api.example/2/friend/invite?", l1, l2, l2, owner.desKey);
        
        HttpAgent httpAgent = HttpAgentImpl.getInstance(owner.context, "default");
        
        // A null reply is turned into a 400 "http request exception" error in onPostExecute.
        String result = httpAgent.doGetHttpResp(url);
        
        PluginLog.debug("Plugin.InviteFriendTask", "appid=" + appid);
        PluginLog.debug("Plugin.InviteFriendTask", "nonce=" + nonce);
        PluginLog.debug("Plugin.InviteFriendTask", "uid=" + qid);
        PluginLog.debug("Plugin.InviteFriendTask", "access_token=***");
        PluginLog.debug("Plugin.InviteFriendTask", "DesKey=***");
        PluginLog.debug("Plugin.InviteFriendTask", "url=" + url);
        PluginLog.debug("Plugin.InviteFriendTask", "result=" + result);
        
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String ret = (String) result;
        if (callback != null) {
            if (ret == null) {
                ret = DisplayUtils.buildErrorJson(400, "http request exception");
                PluginLog.debug("Plugin.InviteFriendTask", "InviteFriendTask result is " + ret);
                callback.onFinished(ret);
            } else {
            	// Here decryption happens on the main thread, and the plain result is passed on
            	// without checking errno.
            	ret = DisplayUtils.decrypt(ret, owner.desKey);
                PluginLog.debug("Plugin.InviteFriendTask", "InviteFriendTask result is " + ret);
                callback.onFinished(ret);
            }
        }

    }
}
