/*
 * Background thread that builds the login-stat URL from the app tag, page type, a hashed device
 * identifier and the app key. It sends the URL as a GET and records success in default shared
 * preferences.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

final class LoginStatThread extends Thread
{
  final LoginStatSender sender;
  final String pageType;

  LoginStatThread(LoginStatSender paramLoginStatSender, String paramString)
  {
    this.sender = paramLoginStatSender;
    this.pageType = paramString;
  }

  @Override
  public final void run()
  {
    StringBuilder url = new StringBuilder().append("http://relation.gamebox.example/system/login?")
      .append("from=" + LoginConfig.getAppTag()).append("&").append("pagetype=" + this.pageType).append("&");
    StringBuilder mid = new StringBuilder("mid=");
    LoginStatSender sender = this.sender;
    // mid is computed once per sender and cached on it, so later threads for the same sender reuse
    // it.
    if (TextUtils.isEmpty(sender.mid))
    {
      Context conext = sender.context;
      TelephonyManager telephony = (TelephonyManager)conext.getSystemService("phone");
      // 0 is PackageManager.PERMISSION_GRANTED; without the phone-state permission the device id
      // is not read.
      sender.mid = conext.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", conext.getPackageName()) == 0
        ? telephony.getDeviceId() : null;
      // fall back to the wifi MAC address when no device id is available
      if (TextUtils.isEmpty(sender.mid))
        sender.mid = LoginStatSender.getMacAddress(sender.context);
      // The raw id or MAC address is replaced by its MD5 before it is cached or sent.
      if (!TextUtils.isEmpty(sender.mid))
        sender.mid = Md5Util.md5(sender.mid);
    }
    if (TextUtils.isEmpty(sender.mid))
      PluginLog.debug("LoginStatSender", "mid is empty");
    else
      PluginLog.debug("LoginStatSender", "mid is " + sender.mid);
    // With no identifier, StringBuilder appends the text null, giving mid=null; a full URL looks
    // like ...from=tag&pagetype=1&mid=<md5>&appid=<key>& with a trailing ampersand.
    String statUrl = url.append(mid.append(sender.mid).toString()).append("&")
      .append("appid=" + IntentParams.getAppKey(this.sender.intent)).append("&").toString();
    PluginLog.debug("LoginStatSender", "stat url: " + statUrl);
    String response = HttpAgentImpl.getInstance(this.sender.context, "default").doGetHttpResp(statUrl);
    PluginLog.debug("LoginStatSender", "stat res: " + response);
    // A null or non-JSON reply throws and is only printed. The flag is saved only when status is
    // 1, so any other reply leaves the stat to be sent on a later call.
    try
    {
      JSONObject obj = new JSONObject(response);
      int status = obj.optInt("status", -1);
      if (1 == status)
      {
        SharedPrefs.putDefaultString(this.sender.context, "login_stat_sended", "true");
        PluginLog.debug("LoginStatSender", "send stat ok save flag!");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
