/*
 * Sends a login statistic once. sendStat checks a stored flag and, unless the stat was already
 * acknowledged, starts a LoginStatThread to build and send the request. That thread reads this
 * object's context and intent, and fills in and caches mid.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public final class LoginStatSender
{
  Context context;
  Intent intent;
  String mid = null;

  public LoginStatSender(Context paramContext, Intent paramIntent)
  {
    this.context = paramContext;
    this.intent = paramIntent;
  }

  /**
   * Returns null when there is no connection info or when any exception occurs while querying the
   * wifi service.
   */
  static String getMacAddress(Context paramContext)
  {
    String str = null;
    try
    {
      WifiInfo info = ((WifiManager)paramContext.getSystemService("wifi")).getConnectionInfo();
      if (info != null)
        str = info.getMacAddress();
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  public final void sendStat(String paramString)
  {
    PluginLog.debug("LoginStatSender", "sendStat Entry! from type :  " + paramString);
    // A null or empty type sends nothing. Only the exact stored value true stops sending; a
    // missing or different value starts a new thread, so calls made before the server confirms can
    // each start one.
    if (!TextUtils.isEmpty(paramString))
    {
      String statFlag = SharedPrefs.getDefaultString(this.context, "login_stat_sended");
      boolean flag;
      if ("true".equals(statFlag))
        flag = false;
      else
        flag = true;
      if (!flag)
      {
        PluginLog.debug("LoginStatSender", "need not send stat!");
        return;
      }
      else
      {
        LoginStatThread thread = new LoginStatThread(this, paramString);
        thread.start();
        return;
      }
    }
  }
}
