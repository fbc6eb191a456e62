/*
 * When the feedback progress dialog is cancelled, this finishes the SkynetFeedbackActivity held by
 * the FeedbackSubmitListener that created this listener.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackSubmitListener outer;

    FeedbackCancelListener(FeedbackSubmitListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        outer.activity.finish();
    }
}
