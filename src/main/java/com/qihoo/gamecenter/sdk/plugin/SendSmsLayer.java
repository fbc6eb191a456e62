/*
 * Sets up the SMS invite screen on a host activity: it keeps the activity and its launch intent,
 * prepares the screen, then installs a SendSmsActivityControl that is given this handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

/**
 * Screen of the SMS invite (SendSmsView reads the launch extras "sms" and "phones"); back answers "false".
 */
public final class SendSmsLayer implements ActivityHandler {

    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        // Both fields are filled before the control is installed, so they are already set when the
        // control is handed this handler.
        activity = (Activity) target;
        info = launchIntent;
        DisplayUtils.prepareScreen(activity, launchIntent);
        // install the activity control on the host activity by reflection
        DisplayUtils.installActivityControl(activity, new SendSmsActivityControl(this, target));
    }

    Activity activity;
    Intent info;
}
