/*
 * Fetches the web view through the FeedBackView and WebViewer accessors on every click, so it acts
 * on whatever web view is current.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.plugin.feedback.view.FeedBackView;
import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

/**
 * The feedback page's back button: back in the page history, else close the screen.
 */
public final class BackClickListener implements View.OnClickListener {

    final FeedBackView view;

    public BackClickListener(FeedBackView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        WebView web = WebViewer.getWebView(FeedBackView.getWebViewer(view));
        // A missing web view counts as having no history, so the click closes the screen.
        if (web != null && web.canGoBack()) {
            web.goBack();
        } else {
            FeedBackView.getActivity(view).finish();
        }
    }
}
