/*
 * Starts the prompt-dialog screen inside a host activity: run keeps the activity and its launch
 * intent in package fields, then prepares the screen and installs a PromptDlgActivityControl that
 * is given this layer and the target.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

/**
 * Screen of the prompt dialog (function 37): PromptDlgView with the launch extras dlg_title, dlg_text, dlg_okbtn_txt, dlg_cancelbtn_txt; the answer is "true" or "false".
 */
public final class PromptDlgLayer implements ActivityHandler {

    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        // target must be an Activity; any other type fails this cast.
        activity = (Activity) target;
        info = launchIntent;
        DisplayUtils.prepareScreen(activity, launchIntent);
        // install the activity control on the host activity by reflection
        DisplayUtils.installActivityControl(activity, new PromptDlgActivityControl(this, target));
    }

    Activity activity;
    Intent info;
}
