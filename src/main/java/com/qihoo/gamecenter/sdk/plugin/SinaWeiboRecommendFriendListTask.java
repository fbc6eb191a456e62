/*
 * Fetches the list from the sinaweibo/getrflist endpoint in the background and passes the JSON to
 * the caller's callback. It signs a request carrying appid and a nonce, with the access token as a
 * URL parameter. Signing uses a fresh key saved in the owning handler's desKey. It then decrypts
 * the reply with that key and resolves nick names through DisplayUtils.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class SinaWeiboRecommendFriendListTask extends AsyncTask {

    SinaWeiboRecommendFriendListTask(SinaWeiboRecommendHandler sinaWeiboRecommandHandler, Intent paramIntent, IDispatcherCallback paramIDispatcherFinisCallback) {
        owner = sinaWeiboRecommandHandler;
        intent = paramIntent;
        callback = paramIDispatcherFinisCallback;
    }

    /**
     * Returns the decrypted JSON with nick names resolved, or null when the HTTP call yields
     * nothing.
     */
    @Override
    protected final Object doInBackground(Object paramArrayOfParams[]) {
        String result = null;
        List params = new ArrayList();
        String appid = intent.getStringExtra("app_key");
        String nonce = DisplayUtils.generateNonce();
        String access_token = intent.getStringExtra("access_token");
        params.add(new NameValuePair2("appid", appid));
        params.add(new NameValuePair2("nonce", nonce));
        List url_params = new ArrayList();
        url_params.add(new NameValuePair2("access_token", access_token));
        String url;
        String apiDomain = "http://social.api.example/";
        // The key has to be on the owner before signing, because the same field is read again to
        // decrypt the reply.
        owner.desKey = DisplayUtils.generateDesKey();
        url = DisplayUtils.buildSignedUrl(apiDomain + "2/sinaweibo/getrflist?", params, url_params, url_params, owner.desKey);

        HttpAgent httpAgent = HttpAgentImpl.getInstance(owner.context, "default");
        result = httpAgent.doGetHttpResp(url);
        PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "appid=" + appid);
        PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "nonce=" + nonce);

        PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "result=" + result);
        if (result != null) {
            result = DisplayUtils.decrypt(result, owner.desKey);
            PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList result is " + result);
            result = DisplayUtils.resolveNicks(owner.context, result);
            PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList nick is " + result);
        }
        return result;
    }

    /**
     * A null result becomes a 400 "http request exception" error JSON before reaching the
     * callback. A null callback means nothing is reported.
     */
    @Override
    protected final void onPostExecute(Object paramObject) {
        String result = (String) paramObject;
        if (callback != null) {
            if (result == null) {
                result = DisplayUtils.buildErrorJson(400, "http request exception");
                PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList result is " + result);
                callback.onFinished(result);
            } else {
                PluginLog.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList result is " + result);
                callback.onFinished(result);
            }
        }
    }

    /**
     * Gives the context for the HTTP agent and nick resolution, and holds the request key.
     */
    final SinaWeiboRecommendHandler owner;
    final Intent intent;
    final IDispatcherCallback callback;
}
