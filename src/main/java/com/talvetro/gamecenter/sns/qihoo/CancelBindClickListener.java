/*
 * Cancel button of the dialog shown by BindNotifyCallback: it dismisses the dialog and reports
 * onFailed for the target id, so cancelling ends the message post as a failure.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;

final class CancelBindClickListener implements DialogInterface.OnClickListener {
    final BindNotifyCallback owner;
    private final DGC.postMessageCallback listener;
    private final String targetId;

    CancelBindClickListener(BindNotifyCallback bindNotifyCallback, DGC.postMessageCallback postmessagecallback, String targetId) {
        this.owner = bindNotifyCallback;
        this.listener = postmessagecallback;
        this.targetId = targetId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With a null listener the dialog still closes but nothing is reported.
        if (this.listener != null) {
            this.listener.onFailed(this.targetId);
        }
    }
}
