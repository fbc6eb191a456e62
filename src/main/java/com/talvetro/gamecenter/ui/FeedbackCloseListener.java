/*
 * A click listener that only finishes the SkynetFeedbackActivity it was built with, which closes
 * the feedback screen.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class FeedbackCloseListener implements View.OnClickListener {
    final SkynetFeedbackActivity activity;

    FeedbackCloseListener(SkynetFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
