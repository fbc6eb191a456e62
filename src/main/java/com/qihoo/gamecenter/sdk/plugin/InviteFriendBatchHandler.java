/*
 * Entry point for sending invitations by SMS in batch. dispatch checks the network first. It
 * either reports a 400 error JSON straight to the callback or starts an InviteFriendBatchTask with
 * this handler, the intent and the callback. sendSms sends one message to one number, and
 * saveSentSms records each sent part in the device's SMS store.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;

public final class InviteFriendBatchHandler implements ActivityDispatcher {

    public InviteFriendBatchHandler(Context context) {
        this.context = context;
    }

    /**
     * Writes one sent message into the SMS content provider with the current time, type 2 and read
     * 1. Failures are printed and ignored, so they never change what sendSms returns.
     */
    private void saveSentSms(String paramString1, String paramString2) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("date", Long.valueOf(System.currentTimeMillis()));
            cv.put("read", Integer.valueOf(1));
            cv.put("type", Integer.valueOf(2));
            cv.put("address", paramString1);
            cv.put("body", paramString2);
            context.getContentResolver().insert(Uri.parse("content://sms"), cv);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * With no network the callback receives a 400 "network invalid" error and no task starts.
     */
    @Override
    public final void dispatch(Context paramContext, int paramInt, Intent paramIntent, IDispatcherCallback paramIDispatcherFinisCallback) {
        PluginLog.debug("Plugin.InviteFriendBatchTask", "begin InviteFriendBatchTask... ");
        String sdkVersion = paramIntent.getStringExtra("insdk_version");
        PluginLog.debug("Plugin.InviteFriendBatchTask", "sdkVersion = " + sdkVersion);
        if (!DisplayUtils.checkNetwork(paramContext, StringResolver.getString(ResourceIds.network_not_connected), sdkVersion)) {
            String result = DisplayUtils.buildErrorJson(400, "network invalid");
            PluginLog.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
            paramIDispatcherFinisCallback.onFinished(result);
            return;
        }
        new InviteFriendBatchTask(this, paramIntent, paramIDispatcherFinisCallback).execute();
    }

    /**
     * Returns true once every part has been handed to SmsManager. It returns false when the SIM is
     * not ready, the message or number is empty, or any exception occurs. It does not wait for
     * delivery; the PendingIntent wraps an empty intent.
     */
    final boolean sendSms(String message, String strphone) {
        SmsManager manager_sms;
        try {
            TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = localTelephonyManager.getSimState();
            // Any other SIM state returns false before the inputs are even checked.
            if (simState != 5 /* TelephonyManager.SIM_STATE_READY */) {
                PluginLog.debug("Plugin.InviteFriendBatchTask", "sendSms simState = " + simState);
                return false;
            }
            PluginLog.debug("Plugin.InviteFriendBatchTask", "sendSms message = " + message);
            PluginLog.debug("Plugin.InviteFriendBatchTask", "sendSms strphone = " + strphone);
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(strphone)) {
                return false;
            }
            manager_sms = SmsManager.getDefault();
            PendingIntent sendIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
            // Texts longer than 70 characters go through divideMessage, and each returned part is
            // sent and saved on its own, so one long text can become several stored rows.
            if (message.length() > 70) {
                ArrayList<String> messagelist = manager_sms.divideMessage(message);
                for (String text : messagelist) {
                    manager_sms.sendTextMessage(strphone, null, text, sendIntent, null);
                    saveSentSms(strphone, text);
                }
            } else {
                manager_sms.sendTextMessage(strphone, null, message, sendIntent, null);
                saveSentSms(strphone, message);
            }
        } catch (Exception e) {
            PluginLog.error("Plugin.InviteFriendBatchTask", "sendSms error = " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    private String containerClassName = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";
    String lastValue;
    Context context;
}
