/*
 * Runs both Weibo calls on an AsyncTask. The background step builds a signed GET to the social
 * server for the function code, and the result step goes back on the main thread to send the
 * reply, an error JSON or the bind screen's answer to the callback. request puts the app key and a
 * fresh nonce in plain, signs the request with a new DES key and decrypts the reply with that same
 * key, so each request uses its own key.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * The game's Weibo share. Function 28: whether the user's account is bound to Sina Weibo
 * ({"errno":0,"data":{"status":"1"}} when bound); an unbound user gets the Weibo bind screen
 * (function 42), whose answer is the result. Function 26: posts the extra "weibo_content" to the
 * bound Weibo account. Both are signed requests to the social server, like the other social calls.
 */
final class WeiboShareDispatcher implements ActivityDispatcher {

    private static final String TAG = "Plugin.WeiboShare";
    private static final String CONTAINER = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";

    @Override
    public void dispatch(final Context context, final int functionCode, final Intent intent, final IDispatcherCallback callback) {
        // The network call runs in doInBackground and the callback is called from onPostExecute on
        // the main thread.
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                // The access token is always signed; the content is added only when posting.
                List signed = new ArrayList();
                signed.add(new NameValuePair2("access_token", intent.getStringExtra("access_token")));
                if (functionCode == 26) {
                    signed.add(new NameValuePair2("content", intent.getStringExtra("weibo_content")));
                }
                // Any code other than 26 takes the getbind path, so only 26 posts.
                return request(context, intent, functionCode == 26 ? "2/sinaweibo/post?" : "2/sinaweibo/getbind?", signed);
            }

            @Override
            protected void onPostExecute(String result) {
                PluginLog.debug(TAG, "function " + functionCode + " -> " + result);
                // A null reply, which means the GET gave nothing or an empty body, becomes a 400
                // error JSON.
                if (result == null) {
                    callback.onFinished(DisplayUtils.buildErrorJson(400, "http request exception"));
                } else if (functionCode == 28 && !isBound(result)) {
                    showBindScreen(context, intent, callback);
                } else {
                    callback.onFinished(result);
                }
            }
        }.execute();
    }

    /**
     * Returns false only for errno 0 with a status other than "1". Traced:
     * {"errno":0,"data":{"status":"0"}} gives false, so the bind screen opens. {"errno":5} gives
     * true, because 5 is not 0, so the error reply goes straight to the callback. A reply without
     * errno reads as -1 and also gives true.
     */
    private static boolean isBound(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return json.optInt("errno", -1) != 0 || "1".equals(json.getJSONObject("data").optString("status"));
        } catch (Exception e) {
            return true;
        }
    }

    /** The Weibo bind screen; its answer (the bind result, or "null" when left) goes to callback. */
    private static void showBindScreen(Context context, Intent launch, IDispatcherCallback callback) {
        Intent intent = new Intent();
        // The container activity is looked up by class name inside the calling app's own package.
        intent.setClassName(context.getPackageName(), CONTAINER);
        // All the original extras, such as the token and app key, go along to the bind screen.
        intent.putExtras(launch);
        // Function code 42 picks the Weibo bind screen in the container.
        intent.putExtra("function_code", 42);
        // The callback is registered, and only its id goes in the intent; the bind screen uses
        // that id to answer.
        intent.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
        context.startActivity(intent);
    }

    /** A signed GET to the social server; the decrypted reply, or null. */
    static String request(Context context, Intent intent, String path, List signed) {
        // plain holds the unsigned parameters, the app key and a nonce that is new for every
        // request.
        List plain = new ArrayList();
        plain.add(new NameValuePair2("appid", intent.getStringExtra("app_key")));
        plain.add(new NameValuePair2("nonce", DisplayUtils.generateNonce()));
        // Each request gets its own key, and the same key must decrypt the reply below.
        String desKey = DisplayUtils.generateDesKey();
        String url = DisplayUtils.buildSignedUrl("http://social.api.example/" + path, plain, signed, signed, desKey);
        String result = HttpAgentImpl.getInstance(context, "default").doGetHttpResp(url);
        // An empty or null body gives null, which the caller turns into the 400 error.
        return TextUtils.isEmpty(result) ? null : DisplayUtils.decrypt(result, desKey);
    }
}
