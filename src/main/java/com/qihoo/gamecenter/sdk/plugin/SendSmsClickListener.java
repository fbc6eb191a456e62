/*
 * Handles both buttons of the SMS invite screen. It answers the host through its callback with
 * "true" only when the send button was pressed and the SMS went out, otherwise "false", and then
 * always finishes the activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.invite.SendSmsView;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

/**
 * The SMS invite's buttons: send answers whether the SMS went out ("true"/"false"), cancel
 * answers "false"; both close the screen.
 */
public final class SendSmsClickListener implements View.OnClickListener {

    final SendSmsView view;

    public SendSmsClickListener(SendSmsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Activity activity = SendSmsView.getActivity(view);
        // The && skips trySendSms for any view other than the send button, so cancel never tries
        // to send.
        boolean sent = v == SendSmsView.getSendButton(view) && SendSmsView.trySendSms(view);
        ((ActivityInitInterface) activity).execCallback(sent ? "true" : "false");
        // The answer is sent before finish, so the caller hears back even though the screen
        // closes.
        activity.finish();
    }
}
