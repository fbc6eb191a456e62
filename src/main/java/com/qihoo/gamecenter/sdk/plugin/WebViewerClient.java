/*
 * WebViewClient for a WebViewer: it forwards page start, finish and error events to the viewer's
 * PageLoadListener, shows error text as a toast, stops loading on any SSL error, and keeps
 * navigation inside the same WebView. Viewer state is read through WebViewer's static accessors.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

public final class WebViewerClient extends WebViewClient {

    final WebViewer viewer;

    public WebViewerClient(WebViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (WebViewer.getLoadListener(viewer) != null) {
            WebViewer.getLoadListener(viewer).onLoadStart();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (WebViewer.getLoadListener(viewer) != null) {
            WebViewer.getLoadListener(viewer).onLoadFinish();
        }

        // Clear history below max-page count
        if (WebViewer.getPageCount(viewer) < WebViewer.getMaxPageCount(viewer)) {
            WebViewer.increasePageCount(viewer);
            WebViewer.getWebView(viewer).clearHistory();
        }

    }

    @TargetApi(value = 8)
    @SuppressLint("Override")
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        PluginLog.debug("WebViewer", "onReceivedSslError");
        // cancel stops the load for every SSL error, whatever its type.
        handler.cancel();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Without a network the WebView's own description is replaced by a local not-connected
        // message.
        if (!DisplayUtils.isNetworkAvailable(WebViewer.getContext(viewer))) {
            description = StringResolver.getString(ResourceIds.network_not_connected);
        }

        ToastHelper.showToast(WebViewer.getContext(viewer), WebViewer.getResourcePackage(viewer),
                description, Toast.LENGTH_SHORT, Gravity.BOTTOM);
        // A failed load still ends the listener's loading state.
        if (WebViewer.getLoadListener(viewer) != null) {
            WebViewer.getLoadListener(viewer).onLoadFinish();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is opened in this same WebView rather than handed to another app.
        view.loadUrl(url);
        return false;
    }

}
