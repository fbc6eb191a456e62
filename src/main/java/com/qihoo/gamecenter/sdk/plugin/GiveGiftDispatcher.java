/*
 * Runs the send request on an AsyncTask. doInBackground builds parameter lists from the intent
 * extras, gets a fresh key, has DisplayUtils build the signed URL, performs a GET, and decrypts
 * the reply with that same key. onPostExecute, on the main thread, passes the text, or an error
 * JSON, to the callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * Function 32: sends a gift to the friend "qid" as a message of "type" (gift) with the text
 * "content" and the game's "addfield"; answers the server's {"errno","errmsg"}.
 */
final class GiveGiftDispatcher implements ActivityDispatcher {

    @Override
    public void dispatch(final Context context, int functionCode, final Intent intent, final IDispatcherCallback callback) {
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                // plain holds appid and nonce; the other five values go into signed, which is
                // passed to buildSignedUrl in two argument positions.
                List plain = new ArrayList();
                plain.add(new NameValuePair2("appid", intent.getStringExtra("app_key")));
                plain.add(new NameValuePair2("nonce", DisplayUtils.generateNonce()));
                List signed = new ArrayList();
                signed.add(new NameValuePair2("uid", intent.getStringExtra("qid")));
                signed.add(new NameValuePair2("type", intent.getStringExtra("type")));
                signed.add(new NameValuePair2("content", intent.getStringExtra("content")));
                signed.add(new NameValuePair2("addfield", intent.getStringExtra("addfield")));
                signed.add(new NameValuePair2("access_token", intent.getStringExtra("access_token")));
                // A new key is made per request, and only this key can decrypt the reply, so it
                // stays in a local until the response arrives.
                String desKey = DisplayUtils.generateDesKey();
                String url = DisplayUtils.buildSignedUrl("http://relation.api.example/2/message/send?", plain, signed, signed, desKey);
                String result = HttpAgentImpl.getInstance(context, "default").doGetHttpResp(url);
                // A null response skips decryption and ends as the 400 error below.
                return result == null ? null : DisplayUtils.decrypt(result, desKey);
            }

            @Override
            protected void onPostExecute(String result) {
                PluginLog.debug("Plugin.GiveGift", "result " + result);
                // The callback always receives one string: the decrypted reply, or errno 400 JSON
                // when the result is null.
                callback.onFinished(result != null ? result : DisplayUtils.buildErrorJson(400, "http request exception"));
            }
        }.execute();
    }
}
