/*
 * Routes broadcasts to a new ScheduleTask by action: the response-message action calls
 * responseNofication, device boot calls setDelayAlarm, and the check-message action calls schedule
 * with the intent. A null intent or any other action does nothing beyond the entry log.
 */
package com.qihoo.gamecenter.sdk.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.Schedule.ScheduleTask;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;

public class ScheduleReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    PluginLog.debug("ScheduleReceiver", "function = onReceive");
    if (intent != null) {
      String action = intent.getAction();
      if ("com.qihoo.gamecenter.sdk.plugin.scheduletask.action.response_message".equals(action)) {
        PluginLog.debug("ScheduleReceiver", "action = " + action);
        // Each branch creates its own ScheduleTask, so this receiver carries no state from one
        // broadcast to the next.
        new ScheduleTask().responseNofication(context, intent);
      } else if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
        PluginLog.debug("ScheduleReceiver", "action = " + action);
        new ScheduleTask().setDelayAlarm(context);
      } else if ("com.qihoo.gamecenter.sdk.plugin.scheduletask.action.check_message".equals(action)) {
        PluginLog.debug("ScheduleReceiver", "action = " + action);
        new ScheduleTask().schedule(context, intent);
      }
    }
  }
}
