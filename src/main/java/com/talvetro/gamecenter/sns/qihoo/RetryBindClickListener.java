/*
 * Retry button of the dialog shown by BindNotifyCallback: it calls the manager's postMessage again
 * with the stored activity, message and listener, then closes the dialog.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;

final class RetryBindClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    final BindNotifyCallback owner;
    private final DGC.postMessageCallback listener;
    private final String message;

    RetryBindClickListener(BindNotifyCallback bindNotifyCallback, Activity activity, String message, DGC.postMessageCallback postmessagecallback) {
        this.owner = bindNotifyCallback;
        this.activity = activity;
        this.message = message;
        this.listener = postmessagecallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The new attempt starts before the dialog is dismissed, and the same listener is passed
        // on to receive its outcome.
        this.owner.owner.postMessage(this.activity, this.message, this.listener);
        dialog.dismiss();
    }
}
