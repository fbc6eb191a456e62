/*
 * Holds login settings. Static fields hold process-wide values shared by every caller: login type,
 * app tag, channel and session id. Instance fields hold values for one login flow: the login type
 * value, mid, redirect and page URLs, extra data and a finished flag.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

public final class LoginConfig
{
  /**
   * Defaults to "2" until setLoginType replaces it; the setter accepts any value, including null.
   */
  private static String loginType = "2";
  private static String appTag = "mpc_yxhezi_and_sdk";
  private static String channel;
  private static String sessionId;
  private String extra;
  private boolean finished = false;
  private String loginTypeValue;
  private boolean autoLogin = true;
  private String mid;
  private String redirectUrl = null;
  private String pageUrl = null;

  public static String getAppTag()
  {
    return appTag;
  }

  public static String getChannel()
  {
    return channel;
  }

  public static String getLoginType()
  {
    return loginType;
  }

  /**
   * Only values starting with mpc_yxhezi_and are accepted; null or any other prefix is ignored and
   * the previous tag is kept.
   */
  public static void setAppTag(String paramString)
  {
    if ((paramString != null) && (paramString.startsWith("mpc_yxhezi_and")))
      appTag = paramString;
  }

  public static void setChannel(String paramString)
  {
    channel = paramString;
  }

  public static void setLoginType(String paramString)
  {
    loginType = paramString;
  }

  public static String getSessionId()
  {
    return sessionId;
  }

  public static void setSessionId(String paramString)
  {
    sessionId = paramString;
  }

  public final void setAutoLogin(boolean paramBoolean)
  {
    this.autoLogin = paramBoolean;
  }

  public final String getMid()
  {
    return this.mid;
  }

  public final void setMid(String paramString)
  {
    this.mid = paramString;
  }

  /**
   * The markers none and auto read back as an empty string, and any other value, including null,
   * is returned unchanged; for example auto gives "" and password gives password.
   */
  public final String getLoginTypeValue()
  {
    return (!TextUtils.isEmpty(this.loginTypeValue)) && ((this.loginTypeValue.equals("none")) || (this.loginTypeValue.equals("auto"))) ? "" : this.loginTypeValue;
  }

  public final void setLoginTypeValue(String paramString)
  {
    this.loginTypeValue = paramString;
  }

  public final void setRedirectUrl(String paramString)
  {
    this.redirectUrl = paramString;
  }

  /**
   * True only for exactly none; auto, empty and null all give false.
   */
  public final boolean isNoneLogin()
  {
    return (!TextUtils.isEmpty(this.loginTypeValue)) && (this.loginTypeValue.equals("none"));
  }

  /**
   * One-way: no method in this class sets finished back to false.
   */
  public final void markFinished()
  {
    this.finished = true;
  }

  public final void setPageUrl(String paramString)
  {
    this.pageUrl = paramString;
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  public final String getRedirectUrl()
  {
    return this.redirectUrl;
  }

  public final String getPageUrl()
  {
    return this.pageUrl;
  }

  public final void setExtra(String paramString)
  {
    this.extra = paramString;
  }

  public final String getExtra()
  {
    return this.extra;
  }
}
