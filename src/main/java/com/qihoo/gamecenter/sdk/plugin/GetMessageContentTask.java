/*
 * Fetches one message by id off the main thread. doInBackground builds a signed request from the
 * intent's app_key, message_id and access_token extras and returns the raw HTTP reply.
 * onPostExecute decrypts that reply on the UI thread and hands the JSON to the dispatcher
 * callback. The DES key passes between the two phases through the owning MessageContentHandler's
 * desKey field, so that field holds the key of the most recently started task.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class GetMessageContentTask extends AsyncTask<Void, Void, String> {
    final IDispatcherCallback callback;
    final Intent intent;
    final MessageContentHandler owner;

    GetMessageContentTask(MessageContentHandler handler, Intent intent, IDispatcherCallback callback) {
        this.owner = handler;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    protected final String doInBackground(Void... p1) {

        // Plain params carry appid and nonce; sigParams carry access_token and msgid and are
        // passed twice to buildSignedUrl.
        List params = new ArrayList();
        List sigParams = new ArrayList();
        String url = "";

        String appid = intent.getStringExtra("app_key");
        String nonce = DisplayUtils.generateNonce();
        String messageId = intent.getStringExtra("message_id");
        String access_token = intent.getStringExtra("access_token");

        params.add(new NameValuePair2("appid", appid));
        params.add(new NameValuePair2("nonce", nonce));

        sigParams.add(new NameValuePair2("access_token", access_token));
        sigParams.add(new NameValuePair2("msgid", messageId));

        // The key is stored on the handler rather than in a local because onPostExecute needs the
        // same key to decrypt the reply.
        owner.desKey = DisplayUtils.generateDesKey();

        url = DisplayUtils.buildSignedUrl("http://relation.example/2/message/getmessage?", params, sigParams, sigParams, owner.desKey);

        String result = HttpAgentImpl.getInstance(owner.context, "default").doGetHttpResp(url);

        PluginLog.debug("Plugin.GetMessageContent", "appid=" + appid);
        PluginLog.debug("Plugin.GetMessageContent", "nonce=" + nonce);
        PluginLog.debug("Plugin.GetMessageContent", "access_token=***");
        PluginLog.debug("Plugin.GetMessageContent", "msgid=" + messageId);
        PluginLog.debug("Plugin.GetMessageContent", "DesKey=***");
        PluginLog.debug("Plugin.GetMessageContent", "url=" + url);
        PluginLog.debug("Plugin.GetMessageContent", "result=" + result);

        // This may be null; the UI-thread phase turns null into an error JSON rather than
        // decrypting it.
        return result;
    }

    @Override
    protected final void onPostExecute(String p1) {

        String result = "";

        // Without a callback the reply is discarded, and nothing is decrypted or logged.
        if (callback != null) {
            // A null reply becomes {errno 400, "http request exception"}; any other reply is
            // decrypted with the handler's key before delivery.
            if (p1 == null) {
                result = DisplayUtils.buildErrorJson(400, "http request exception");
                PluginLog.debug("Plugin.GetMessageContent", "GetMessageContent result is " + result);
                callback.onFinished(result);
            } else {
                result = DisplayUtils.decrypt(p1, owner.desKey);
                PluginLog.debug("Plugin.GetMessageContent", "GetMessageContent result is " + result);
                callback.onFinished(result);
            }
        }
    }
}
