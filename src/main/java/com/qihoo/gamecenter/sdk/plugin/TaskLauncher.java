/*
 * Static entry points that start login-related tasks. Each needs a non-null ResultHandler and
 * passes it to the task's startTask. All three are synchronized on the class, so only one launch
 * runs at a time.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class TaskLauncher
{
  public static synchronized void startIntentTask(Context context, Intent intent, ResultHandler resultHandler)
  {
    // A null handler throws IllegalArgumentException before any task is created.
    if ((resultHandler == null) || (!(resultHandler instanceof ResultHandler)))
      throw new IllegalArgumentException("TaskTermination 参数不能为空");
    AuthCookieRequest task = new AuthCookieRequest(context, intent);
    task.startTask(resultHandler);
  }

  public static synchronized void startTask(Context context, Intent intent, LoginConfig loginConfig, AccountService service, ResultHandler resultHandler)
  {
    if ((resultHandler == null) || (!(resultHandler instanceof ResultHandler)))
      throw new IllegalArgumentException("TaskTermination 参数不能为空");
    LoginByServiceTask task = new LoginByServiceTask(context, intent, loginConfig, service);
    task.startTask(resultHandler);
  }

  public static synchronized void startTaskWithConfig(Context context, Intent intent, LoginConfig config, ResultHandler resultHandler)
  {
    if ((resultHandler == null) || (!(resultHandler instanceof ResultHandler)))
      throw new IllegalArgumentException("TaskTermination 参数不能为空");
    // config must not be null. An empty extra (null or "") picks RelationRequestTask with the
    // whole config; any other extra sends only that string to LoginByQTTask.
    String extra = config.getExtra();
    if (TextUtils.isEmpty(extra))
    {
      RelationRequestTask task = new RelationRequestTask(context, intent, config);
      task.startTask(resultHandler);
      return;
    }
    LoginByQTTask task = new LoginByQTTask(context, intent, extra);
    task.startTask(resultHandler);
  }
}
