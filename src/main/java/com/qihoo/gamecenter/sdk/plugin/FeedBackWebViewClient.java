/*
 * Toggles the feedback view's progress indicator from page-load events: shown when a load starts,
 * hidden when it finishes.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.feedback.view.FeedBackView;

/**
 * Shows the feedback page's progress while a page loads.
 */
public final class FeedBackWebViewClient implements PageLoadListener {

    final FeedBackView view;

    public FeedBackWebViewClient(FeedBackView view) {
        this.view = view;
    }

    @Override
    public void onLoadStart() {
        FeedBackView.getProgressView(view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish() {
        // GONE rather than INVISIBLE, so the indicator takes no room once the page has loaded.
        FeedBackView.getProgressView(view).setVisibility(View.GONE);
    }
}
