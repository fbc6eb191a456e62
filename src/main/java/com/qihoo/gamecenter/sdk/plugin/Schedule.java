package com.qihoo.gamecenter.sdk.plugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The plug-in's scheduled jobs, run by receiver.ScheduleReceiver.
 */
public final class Schedule {

    static final String ACTION_CHECK_MESSAGE = "com.qihoo.gamecenter.sdk.plugin.scheduletask.action.check_message";

    /**
     * The message check: re-armed after boot, and the answer to a tapped message notification.
     */
    public static final class ScheduleTask {

        /** Delay of the next message check. */
        private static final long CHECK_DELAY = AlarmManager.INTERVAL_HOUR;

        public ScheduleTask() {
        }

        /** A message notification was tapped: brings the game to the front. */
        public void responseNofication(Context context, Intent intent) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }

        /** Arms the next message check (an inexact alarm to this app's receiver). */
        public void setDelayAlarm(Context context) {
            Intent check = new Intent(ACTION_CHECK_MESSAGE);
            check.setPackage(context.getPackageName());
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, check,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarms != null) {
                alarms.set(AlarmManager.RTC, System.currentTimeMillis() + CHECK_DELAY, pending);
            }
        }

        /** Checks for new messages and notifies the user; then arms the next check. */
        public void schedule(Context context, Intent intent) {
            throw new UnsupportedOperationException("UNWRITTEN");
        }
    }
}
