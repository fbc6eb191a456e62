/*
 * Fetches the full ranking list in the background and delivers the JSON through the caller's
 * callback. doInBackground reads the app key, paging and order fields from the intent. It signs
 * the request with a fresh key kept in the owning RankListHandler's lastValue, decrypts the reply
 * with that key and adds nick names. Unlike the friend ranking task, it neither checks count nor
 * stores any friends.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class GetRankListTask extends AsyncTask {

    GetRankListTask(RankListHandler rankhandler, Intent intent,
                    IDispatcherCallback callback) {
        owner = rankhandler;
        this.intent = intent;
        this.callback = callback;
    }

    /**
     * Returns the decrypted, nick-decorated JSON, or null when the HTTP call yields nothing.
     */
    @Override
    protected final Object doInBackground(Object paramArrayOfParams[]) {
        String result = null;
        List params = new ArrayList();
        String appid = intent.getStringExtra("app_key");
        String nonce = DisplayUtils.generateNonce();
        String topnid = intent.getStringExtra("topnid");
        String orderby = intent.getStringExtra("orderby");
        String start = intent.getStringExtra("start");
        String count = intent.getStringExtra("count");
        String access_token = intent.getStringExtra("access_token");
        params.add(new NameValuePair2("appid", appid));
        params.add(new NameValuePair2("nonce", nonce));
        params.add(new NameValuePair2("topnid", topnid));
        params.add(new NameValuePair2("start", start));
        params.add(new NameValuePair2("count", count));

        // Only "0" gives asc; any other or missing value gives desc.
        if (!TextUtils.isEmpty(orderby) && "0".equals(orderby)) {
            params.add(new NameValuePair2("orderby", "asc"));
        } else {
            params.add(new NameValuePair2("orderby", "desc"));
        }
        List url_params = new ArrayList();
        url_params.add(new NameValuePair2("access_token", access_token));
        String url;
        String apiDomain = "http://social.api.example/";
        // Stored on the owner before the request, so the decryption below uses the same key that
        // signed the URL.
        owner.lastValue = DisplayUtils.generateDesKey();
        url = DisplayUtils.buildSignedUrl(apiDomain + "2/rank/getall?", params, url_params, url_params, owner.lastValue);
        HttpAgent httpAgent = HttpAgentImpl.getInstance(owner.context, "default");
        result = httpAgent.doGetHttpResp(url);

        PluginLog.debug("Plugin.GetRankListTask", "appid=" + appid);
        PluginLog.debug("Plugin.GetRankListTask", "nonce=" + nonce);
        PluginLog.debug("Plugin.GetRankListTask", "topnid=" + topnid);
        PluginLog.debug("Plugin.GetRankListTask", "start=" + start);
        PluginLog.debug("Plugin.GetRankListTask", "count=" + count);
        PluginLog.debug("Plugin.GetRankListTask", "orderby=" + orderby);

        PluginLog.debug("Plugin.GetRankListTask", "result=" + result);
        // Decryption and nick decoration run only for a non-null response.
        if (result != null) {
            result = DisplayUtils.decrypt(result, owner.lastValue);
            PluginLog.debug("Plugin.GetRankListTask", "GetRankListTask result is " + result);
            result = RankFriendListHandler.decorateNicks(owner.context, result);
            PluginLog.debug("Plugin.GetRankListTask", "GetRankListTask nick is " + result);
        }
        return result;
    }

    /**
     * A null result becomes a 400 "http request exception" error JSON; any other text is passed on
     * as is. With no callback nothing is reported.
     */
    @Override
    protected final void onPostExecute(Object paramObject) {
        String result = (String) paramObject;
        if (callback != null) {
            if (result == null) {
                PluginLog.debug("Plugin.GetRankListTask", "GetRankListTask result is " + result);
                result = DisplayUtils.buildErrorJson(400, "http request exception");
                callback.onFinished(result);
            } else {
                PluginLog.debug("Plugin.GetRankListTask", "GetRankListTask result is " + result);
                callback.onFinished(result);
            }
        }
    }

    /**
     * Supplies the context for the HTTP agent and nick decoration, and holds the per-request key.
     */
    final RankListHandler owner;
    final Intent intent;
    final IDispatcherCallback callback;
}
