/*
 * Handler that a PhoneRegistedDialog's reset failures are posted to. It binds to the looper of the
 * thread that creates it, and any message other than MSG_RESET_FAILED is ignored.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

/**
 * Main-thread messages of the phone-registered panel: what 1 = the password reset failed (obj:
 * the message to show).
 */
public final class RegistedHandler extends Handler {

    static final int MSG_RESET_FAILED = 1;

    final PhoneRegistedDialog dialog;

    public RegistedHandler(PhoneRegistedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RESET_FAILED) {
            if (PhoneRegistedDialog.getLoginProgress(dialog) != null) {
                PhoneRegistedDialog.getLoginProgress(dialog).hide();
            }
            // obj must be the tip text as a String, or this cast fails.
            PhoneRegistedDialog.callShowTip(dialog, (String) msg.obj);
        }
    }
}
