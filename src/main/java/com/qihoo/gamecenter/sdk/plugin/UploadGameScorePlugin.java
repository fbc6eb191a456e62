/*
 * Starts an UploadGameScoreTask for each dispatch request. The task writes a fresh desKey into
 * this plugin on every run and uses the context stored here for the HTTP request.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public final class UploadGameScorePlugin
  implements ActivityDispatcher
{
  String desKey;
  Context context;

  public UploadGameScorePlugin(Context context)
  {
    this.context = context;
  }

  @Override
  public final void dispatch(Context context, int requestCode, Intent intent, IDispatcherCallback callback)
  {
    PluginLog.debug("Plugin.UploadGameScore", "begin UploadGameScore... ");

    UploadGameScoreTask task = new UploadGameScoreTask(this, intent, callback);
    Void[] params = new Void[0];
    task.execute(params);
  }
}
