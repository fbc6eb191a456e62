/*
 * Handles messages posted to Pay's handler. For what 0 it shows the text of the message object on
 * the container screen; other codes are ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.plugin.PluginLog;

class PayHandler extends Handler {

    final Pay pay;

    PayHandler(Pay pay) {
        this.pay = pay;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                PluginLog.logToScreen(pay.mContainer, msg.obj.toString());
                break;
        }
    }

}
