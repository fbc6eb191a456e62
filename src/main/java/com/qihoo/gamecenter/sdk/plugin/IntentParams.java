/*
 * Reads the app key and SDK version extras from an intent, returning "default" when the intent is
 * null; a missing extra yields null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;

public final class IntentParams {
    public static String getAppKey(Intent intent) {
        if (intent == null) return "default";
        return intent.getStringExtra("app_key");
    }

    public static String getInsdkVersion(Intent intent) {
        if (intent == null) return "default";
        return intent.getStringExtra("insdk_version");
    }
}
