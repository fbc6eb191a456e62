/*
 * Gives the bind-phone screen its own overlay type by reusing ManualLoginProgress unchanged; the
 * constructor only forwards the activity and insdkVersion.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;

/**
 * The dim overlay of the bind-phone screen, shown by its dialogs while a request runs (the
 * login screen's overlay).
 */
public class VerifyProgress extends ManualLoginProgress {

    public VerifyProgress(Activity activity, String insdkVersion) {
        super(activity, insdkVersion);
    }
}
