/*
 * Fetches the "other friends" list off the main thread. Unlike the message tasks, it decrypts the
 * reply in doInBackground and rewrites nicknames there through DisplayUtils.resolveNicks.
 * onPostExecute therefore passes the finished JSON to the callback unchanged. A null HTTP reply
 * skips both decryption and nickname lookup and surfaces as a 400 error JSON.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class GetOtherFriendsListTask extends AsyncTask<Void, Void, String> {
    final IDispatcherCallback callback;
    final Intent intent;
    final OtherFriendsHandler owner;

    GetOtherFriendsListTask(OtherFriendsHandler handler, Intent intent, IDispatcherCallback callback) {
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
        String access_token = intent.getStringExtra("access_token");

        params.add(new NameValuePair2("appid", appid));
        params.add(new NameValuePair2("nonce", nonce));

        sigParams.add(new NameValuePair2("access_token", access_token));

        // The key is stored on the handler but is only used inside this method, since decryption
        // happens before returning.
        owner.desKey = DisplayUtils.generateDesKey();

        url = DisplayUtils.buildSignedUrl("http://relation.example/2/friend/getother?", params, sigParams, sigParams, owner.desKey);

        String result = HttpAgentImpl.getInstance(owner.context, "default").doGetHttpResp(url);

        PluginLog.debug("Plugin.GetOtherFriendsListTask", "appid=" + appid);
        PluginLog.debug("Plugin.GetOtherFriendsListTask", "nonce=" + nonce);
        PluginLog.debug("Plugin.GetOtherFriendsListTask", "access_token=***");
        PluginLog.debug("Plugin.GetOtherFriendsListTask", "DesKey=***");
        PluginLog.debug("Plugin.GetOtherFriendsListTask", "url=" + url);
        PluginLog.debug("Plugin.GetOtherFriendsListTask", "result=" + result);

        // Decryption and nickname resolution run only for a non-null reply, keeping that possibly
        // slow work off the UI thread.
        if (result != null) {

            String nick = DisplayUtils.decrypt(result, owner.desKey);

            PluginLog.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask result is " + nick);

            nick = DisplayUtils.resolveNicks(owner.context, nick);

            PluginLog.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask nick is " + nick);

            return nick;

        }

        // This is reached only when result is null, so null is what onPostExecute receives.
        return result;

    }

    @Override
    protected final void onPostExecute(String p1) {

        String result = "";

        if (callback != null) {
            if (p1 == null) {
                result = DisplayUtils.buildErrorJson(400, "http request exception");
                PluginLog.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask result is " + result);
                callback.onFinished(result);
            } else {
                PluginLog.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask result is " + p1);
                callback.onFinished(p1);
            }
        }
    }
}
