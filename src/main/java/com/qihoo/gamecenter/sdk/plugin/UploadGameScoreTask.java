/*
 * Uploads a game score in the background. It reads the app key, score, topnid and access token
 * from the intent, creates a nonce and a new DES key, builds a signed GET URL through DisplayUtils
 * and sends it with HttpAgentImpl. Back on the UI thread, the response is decrypted with that same
 * key and passed to the callback. A null response is sent to the callback as a 400 error JSON
 * instead.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

final class UploadGameScoreTask extends AsyncTask
{

  UploadGameScoreTask(UploadGameScorePlugin plugin, Intent intent, IDispatcherCallback callback) {
      this.plugin = plugin;
      this.intent = intent;
      this.callback = callback;
  }
  final UploadGameScorePlugin plugin;
  final Intent intent;
  final IDispatcherCallback callback;

  @Override
  protected final Object doInBackground(Object[] params)
  {
    String appKey = this.intent.getStringExtra("app_key");
    String nonce = DisplayUtils.generateNonce();
    String score = this.intent.getStringExtra("score");
    String topnid = this.intent.getStringExtra("topnid");
    String accessToken = this.intent.getStringExtra("access_token");

    List baseParams = new ArrayList();
    baseParams.add(new NameValuePair2("appid", appKey));
    baseParams.add(new NameValuePair2("nonce", nonce));
    List scoreParams = new ArrayList();
    scoreParams.add(new NameValuePair2("score", score));
    scoreParams.add(new NameValuePair2("topnid", topnid));
    scoreParams.add(new NameValuePair2("access_token", accessToken));

    // The key is stored on the plugin rather than in a local so that onPostExecute can decrypt
    // with it. A later task on the same plugin replaces it.
    this.plugin.desKey = DisplayUtils.generateDesKey();
    String url = DisplayUtils.buildSignedUrl("http://rank.example/2/rank/up?", baseParams, scoreParams, scoreParams, this.plugin.desKey);
    String result = HttpAgentImpl.getInstance(this.plugin.context, "default").doGetHttpResp(url);
    PluginLog.debug("Plugin.UploadGameScore", "appid=" + appKey);
    PluginLog.debug("Plugin.UploadGameScore", "nonce=" + nonce);
    PluginLog.debug("Plugin.UploadGameScore", "score=" + score);

    PluginLog.debug("Plugin.UploadGameScore", "url="+url);
    PluginLog.debug("Plugin.UploadGameScore", "result="+result);
    return result;
  }

  @Override
  protected final void onPostExecute(Object resultObj)
  {
    String result = (String)resultObj;
    // Without a callback the response is dropped.
    if (this.callback != null)
      if (result == null) {
        String callbackJson = DisplayUtils.buildErrorJson(400, "http request exception");
        PluginLog.debug("Plugin.UploadGameScore", "UploadGameScore result is "+callbackJson);
        this.callback.onFinished(callbackJson);
      } else {
        String callbackJson = DisplayUtils.decrypt(result, this.plugin.desKey);
        PluginLog.debug("Plugin.UploadGameScore", "UploadGameScore result is "+callbackJson);
        this.callback.onFinished(callbackJson);
      }
  }
}
