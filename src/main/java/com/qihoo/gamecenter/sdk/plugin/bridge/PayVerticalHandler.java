/*
 * Turns messages from the vertical pay layout into on-screen log text in the PayVertical
 * container. Only what 0 is handled, and its msg.obj must not be null; every other message is
 * ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.plugin.PluginLog;

/**
 * Handler given to the vertical PayMainLayout; message what 0 shows msg.obj as text on screen.
 */
class PayVerticalHandler extends Handler {

    final PayVertical vertical;

    PayVerticalHandler(PayVertical vertical) {
        this.vertical = vertical;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                PluginLog.logToScreen(vertical.mContainer, msg.obj.toString());
                break;
        }
    }

}
