/*
 * The login progress overlay reused for the profile upload; it only adds an intent and a request
 * code to ManualLoginProgress.
 */
package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;

/**
 * The dim overlay of the profile screen while a new head shot uploads (the login screen's
 * overlay).
 */
public class UploadProgress extends ManualLoginProgress {

    private final Intent intent;

    private final int requestCode;

    public UploadProgress(Activity activity, String insdkVersion, Intent intent, int requestCode) {
        // The SDK version string is passed on as the parent's skin key.
        super(activity, insdkVersion);
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
