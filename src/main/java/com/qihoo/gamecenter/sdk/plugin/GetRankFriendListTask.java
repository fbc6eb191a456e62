/*
 * Fetches a friend ranking page off the main thread and hands the JSON to the caller's callback on
 * the main thread. fetchRankFriendList reads the request fields from the intent, rejects a small
 * count and builds a signed URL. The URL uses a fresh key stored on the owning
 * RankFriendListHandler. That same key then decrypts the response, after which nick names are
 * added and the friends are passed to GetFriendsListAction. onPostExecute turns a null result into
 * a 400 error JSON.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class GetRankFriendListTask extends AsyncTask {

    GetRankFriendListTask(RankFriendListHandler rankhandler, Intent intent, IDispatcherCallback callback) {
        session = rankhandler;
        this.intent = intent;
        this.callback = callback;
    }

    /**
     * Returns the decorated JSON, an error JSON when count is too small, or null when the HTTP
     * call yields nothing.
     */
    private String fetchRankFriendList() {
        String http_result = null;
        String appid = null;
        String nonce = null;
        String topnid = null;
        String orderby = null;
        String start = null;
        String count = null;
        String access_token = null;
        String url = null;
        String apiDomain = "http://social.api.example/";
        List params = new ArrayList();
        appid = intent.getStringExtra("app_key");
        nonce = DisplayUtils.generateNonce();
        topnid = intent.getStringExtra("topnid");
        orderby = intent.getStringExtra("orderby");
        start = intent.getStringExtra("start");
        count = intent.getStringExtra("count");
        access_token = intent.getStringExtra("access_token");
        params.add(new NameValuePair2("appid", appid));
        params.add(new NameValuePair2("nonce", nonce));
        params.add(new NameValuePair2("topnid", topnid));
        params.add(new NameValuePair2("start", start));
        params.add(new NameValuePair2("count", count));
        // A present count below 20 ends early with a 400 error and no request: "10" returns the
        // error, while "20" continues. A missing or empty count skips this check.
        if (!TextUtils.isEmpty(count) && Integer.parseInt(count) < 20) {
            http_result = DisplayUtils.buildErrorJson(400, "params count data is too small");
            return http_result;
        }
        // Only "0" selects ascending order; null, empty or any other value sends desc.
        if (!TextUtils.isEmpty(orderby) && "0".equals(orderby)) {
            params.add(new NameValuePair2("orderby", "asc"));
        } else {
            params.add(new NameValuePair2("orderby", "desc"));
        }

        List url_params = new ArrayList();
        url_params.add(new NameValuePair2("access_token", access_token));
        // The key is created per request and kept on the handler, so the decryption below reads
        // back the same value.
        session.desKey = DisplayUtils.generateDesKey();
        url = DisplayUtils.buildSignedUrl(apiDomain + "2/rank/get?", params, url_params, url_params, session.desKey);

        HttpAgent httpAgent = HttpAgentImpl.getInstance(session.context, "default");
        http_result = httpAgent.doGetHttpResp(url);
        PluginLog.debug("Plugin.GetRankFriendListTask", "appid=" + appid);
        PluginLog.debug("Plugin.GetRankFriendListTask", "nonce=" + nonce);
        PluginLog.debug("Plugin.GetRankFriendListTask", "topnid=" + topnid);
        PluginLog.debug("Plugin.GetRankFriendListTask", "start=" + start);
        PluginLog.debug("Plugin.GetRankFriendListTask", "count=" + count);
        PluginLog.debug("Plugin.GetRankFriendListTask", "orderby=" + orderby);

        PluginLog.debug("Plugin.GetRankFriendListTask", "result=" + http_result);
        // A null response skips decryption and reaches onPostExecute as null.
        if (http_result != null) {
            http_result = DisplayUtils.decrypt(http_result, session.desKey);
            PluginLog.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is " + http_result);
            http_result = RankFriendListHandler.decorateNicks(session.context, http_result);
            PluginLog.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask nick is " + http_result);
            // Any failure while storing the friend list is ignored, so the decorated result is
            // still returned.
            try {
                GetFriendsListAction.parseFriendsList(session.context, RankFriendListHandler.extractFriends(http_result), appid);
            } catch (Exception e) {
            }
        }

        return http_result;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfParams) {
        return fetchRankFriendList();
    }

    /**
     * Null becomes a 400 "http request exception" error. Any other string, including the early
     * count error, is passed on unchanged. Nothing is reported when callback is null.
     */
    @Override
    protected final void onPostExecute(Object paramObject) {
        String result = (String) paramObject;
        if (callback != null) {
            if (result == null) {
                PluginLog.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is " + result);
                result = DisplayUtils.buildErrorJson(400, "http request exception");
                callback.onFinished(result);
            } else {
                PluginLog.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is " + result);
                callback.onFinished(result);
            }
        }
    }

    final RankFriendListHandler session;
    final Intent intent;
    final IDispatcherCallback callback;
}
