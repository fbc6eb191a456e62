/*
 * Fetches the minimum service version from a remote JSON file and stores it, with the time it was
 * stored, in default shared preferences. The monitor's running flag is set while the fetch is in
 * progress.
 */
package com.qihoo.gamecenter.sdk.plugin;

import org.json.JSONObject;

public final class SdkVersionChecker implements Runnable
{
  final NetworkMonitor monitor;

  public SdkVersionChecker(NetworkMonitor paramNetworkMonitor)
  {
    this.monitor = paramNetworkMonitor;
  }

  @Override
  public final void run()
  {
    this.monitor.running = true;
    long timestampMills = System.currentTimeMillis();
    HttpAgent agent = HttpAgentImpl.getInstance(this.monitor.context, "default");
    // Appending the current time makes each request URL differ.
    String url = "http://openboxcdn.example/html/gamecenter/zssdkver.json?time=" + Long.toString(timestampMills);
    url = agent.doGetHttpResp(url);
    if (url != null)
      try
      {
        JSONObject json = new JSONObject(url);
        int minver = json.getInt("minver");
        SharedPrefs.putDefaultInt(this.monitor.context, "appstore_service_min_ver", minver);
        // The time is read again after the reply, so the stored timestamp marks when minver was
        // saved, not when the request started.
        timestampMills = System.currentTimeMillis();
        SharedPrefs.putDefaultString(this.monitor.context, "appstore_service_min_ver_ts", Long.toString(timestampMills));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    // running is reset after both success and failure, because parse errors are caught above.
    this.monitor.running = false;
  }
}
