/*
 * Fetches a page of messages off the main thread. doInBackground signs a request from the intent's
 * app_key, start, count, type and access_token extras and returns the raw reply. onPostExecute
 * decrypts it with the key that was stored on the owning MessageListHandler and passes the JSON to
 * the callback. All extras are read as strings, so start and count must be put into the intent as
 * String extras. A null getStringExtra result still goes into the request as a null value.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class GetMessageListTask extends AsyncTask<Void, Void, String> {
    final IDispatcherCallback callback;
    final Intent intent;
    final MessageListHandler owner;

    GetMessageListTask(MessageListHandler handler, Intent intent, IDispatcherCallback callback) {
        this.owner = handler;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    protected final String doInBackground(Void... p1) {

        List params = new ArrayList();
        List sigParams = new ArrayList();
        String url = "";

        String appid = intent.getStringExtra("app_key");
        String nonce = DisplayUtils.generateNonce();
        String start = intent.getStringExtra("start");
        String count = intent.getStringExtra("count");
        String type = intent.getStringExtra("type");
        String access_token = intent.getStringExtra("access_token");

        // start and count go into the plain params together with appid and nonce, while type and
        // access_token go into the signature params.
        params.add(new NameValuePair2("appid", appid));
        params.add(new NameValuePair2("nonce", nonce));
        params.add(new NameValuePair2("start", start));
        params.add(new NameValuePair2("count", count));

        sigParams.add(new NameValuePair2("type", type));
        sigParams.add(new NameValuePair2("access_token", access_token));

        // The key is kept on the handler because onPostExecute, which runs later on the UI thread,
        // must decrypt the reply with this same key.
        owner.desKey = DisplayUtils.generateDesKey();

        url = DisplayUtils.buildSignedUrl("http://relation.example/2/message/getlist?", params, sigParams, sigParams, owner.desKey);

        String result = HttpAgentImpl.getInstance(owner.context, "default").doGetHttpResp(url);

        PluginLog.debug("Plugin.GetMessageList", "appid=" + appid);
        PluginLog.debug("Plugin.GetMessageList", "nonce=" + nonce);
        PluginLog.debug("Plugin.GetMessageList", "start=" + start);
        PluginLog.debug("Plugin.GetMessageList", "count=" + count);
        PluginLog.debug("Plugin.GetMessageList", "type=" + type);
        PluginLog.debug("Plugin.GetMessageList", "access_token=***");
        PluginLog.debug("Plugin.GetMessageList", "DesKey=***");
        PluginLog.debug("Plugin.GetMessageList", "url=" + url);
        PluginLog.debug("Plugin.GetMessageList", "result=" + result);

        return result;
    }

    @Override
    protected final void onPostExecute(String p1) {

        String result = "";

        // The raw, still-encrypted reply is logged before the callback check, so it appears in the
        // log even when no callback was given.
        PluginLog.debug("Plugin.GetMessageList", "GetMessageList result is " + p1);

        if (callback != null) {
            // A null reply becomes a 400 "http request exception" error JSON; otherwise the
            // decrypted body is delivered.
            if (p1 == null) {
                result = DisplayUtils.buildErrorJson(400, "http request exception");
                PluginLog.debug("Plugin.GetMessageList", "GetMessageList result is " + result);
                callback.onFinished(result);
            } else {
                result = DisplayUtils.decrypt(p1, owner.desKey);
                PluginLog.debug("Plugin.GetMessageList", "GetMessageList result is " + result);
                callback.onFinished(result);
            }
        }
    }
}
