/*
 * Covers the dialog with a progress overlay and makes the dialog non-cancelable until
 * HideProgressRunnable undoes both. The overlay is built once, on first use, and reused after
 * that.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class ShowProgressRunnable implements Runnable
{
    final LoginDialog dialog;
    
    ShowProgressRunnable(final LoginDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        dialog.setCancelable(false);
        if (dialog.contentFrame == null) {
            // Semi-transparent overlay that blocks touches while the progress spinner is shown
            dialog.contentFrame = new FrameLayout(dialog.activity);
            dialog.contentFrame.setClickable(true);
            dialog.contentFrame.setBackgroundColor(-1728053248);
            // -1 is MATCH_PARENT, so the overlay covers the whole root layout.
            dialog.rootLayout.addView(dialog.contentFrame, new RelativeLayout.LayoutParams(-1, -1));
            final ProgressBar progressBar = new ProgressBar(dialog.activity);
            // -2 is WRAP_CONTENT, so the spinner keeps its natural size.
            final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-2, -2);
            frameLayoutParams.gravity = 17;
            dialog.contentFrame.addView(progressBar, frameLayoutParams);
        }
        // bringToFront keeps the overlay above any views added to the root layout after it was
        // created.
        dialog.contentFrame.bringToFront();
        dialog.contentFrame.setVisibility(View.VISIBLE);
    }
}
