/*
 * Holds the broadcast actions and the ScheduleTask that drives the periodic message check.
 * schedule reads the saved qid and login cookie, then on a worker thread fetches the message list,
 * notifies about unread entries and re-arms a one-hour alarm through setDelayAlarm. The alarm and
 * the notification both target this package with the two action strings. responseNofication
 * reopens the game when the notification is tapped.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plug-in's scheduled jobs, run by receiver.ScheduleReceiver.
 */
public final class Schedule {

    static final String ACTION_CHECK_MESSAGE = "com.qihoo.gamecenter.sdk.plugin.scheduletask.action.check_message";
    static final String ACTION_RESPONSE_MESSAGE = "com.qihoo.gamecenter.sdk.plugin.scheduletask.action.response_message";
    private static final String CHANNEL = "qihoo_messages";
    /**
     * A fixed id, so a new message notification replaces one that is still shown.
     */
    private static final int NOTIFY_ID = 360;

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
                // The context need not be an activity, so the new-task flag is added before
                // starting the launch activity; a package without a launch intent is left alone.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }

        /** Arms the next message check (an inexact alarm to this app's receiver). */
        public void setDelayAlarm(Context context) {
            Intent check = new Intent(ACTION_CHECK_MESSAGE);
            check.setPackage(context.getPackageName());
            // The action, package and request code 0 are the same each time, so
            // FLAG_UPDATE_CURRENT reuses one PendingIntent and a new alarm replaces the pending
            // one instead of adding another.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, check,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarms != null) {
                // RTC does not wake the device; the check runs at the next wake after the hour has
                // passed.
                alarms.set(AlarmManager.RTC, System.currentTimeMillis() + CHECK_DELAY, pending);
            }
        }

        /**
         * Checks for new messages of the logged-in user (the login cookie, else the saved "qt" one)
         * and notifies the user of the unread ones; then arms the next check. Without a login only
         * the next check is armed.
         */
        public void schedule(final Context context, Intent intent) {
            final String qid = SharedPrefs.getPluginString(context, "gamecenter_sdk_plugin_key_qid");
            // CookieUtils.cookie is shared state: an empty one is refilled from the saved qt value
            // and stays set for later calls.
            if (TextUtils.isEmpty(CookieUtils.cookie)) {
                CookieUtils.cookie = SharedPrefs.getPluginString(context, "qt_login_qt");
            }
            if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(CookieUtils.cookie)) {
                setDelayAlarm(context);
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    List plain = new ArrayList();
                    plain.add(new NameValuePair2("nonce", DisplayUtils.generateNonce()));
                    plain.add(new NameValuePair2("start", "1"));
                    plain.add(new NameValuePair2("count", "20"));
                    List signed = new ArrayList();
                    signed.add(new NameValuePair2("qid", qid));
                    // The key made here is passed to buildSignedUrl and then to decrypt for the
                    // answer to this same request.
                    String desKey = DisplayUtils.generateDesKey();
                    String url = DisplayUtils.buildSignedUrl("http://relation.example/2/message/getlist?", plain, signed, signed, desKey);
                    String result = DisplayUtils.decrypt(HttpAgentImpl.getInstance(context, "default").doGetHttpResp(url), desKey);
                    PluginLog.debug("ScheduleTask", "message check: " + result);
                    // Entries whose read field is 0 or missing count as unread. Any parse failure
                    // leaves the count at 0, so no notification is shown.
                    int unread = 0;
                    try {
                        JSONArray list = new JSONObject(result).getJSONArray("data");
                        for (int i = 0; i < list.length(); i++) {
                            if (list.getJSONObject(i).optInt("read", 0) == 0) {
                                unread++;
                            }
                        }
                    } catch (Exception e) {
                        PluginLog.debug("ScheduleTask", "no messages: " + e);
                    }
                    if (unread > 0) {
                        notifyMessages(context, unread);
                    }
                    // Re-armed after the request whether or not anything was unread.
                    setDelayAlarm(context);
                }
            }.start();
        }

        /** Shows "n new messages"; tapping it sends ACTION_RESPONSE_MESSAGE to the receiver. */
        private void notifyMessages(Context context, int count) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            // Android 8 and later need a channel before notifying; creating an existing channel
            // again does not duplicate it.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "360", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent response = new Intent(ACTION_RESPONSE_MESSAGE);
            response.setPackage(context.getPackageName());
            // Request code 0 here too, but the action differs, so this PendingIntent stays
            // separate from the alarm's.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, response,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL)
                    : new Notification.Builder(context);
            // Uses the app's own icon and label, and auto-cancel removes the notification once it
            // is tapped.
            builder.setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(count + " \u6761\u65b0\u6d88\u606f")
                    .setContentIntent(pending)
                    .setAutoCancel(true);
            manager.notify(NOTIFY_ID, builder.build());
        }
    }
}
