/*
 * Hosts a JavaScript-enabled WebView that fills the frame, with a WebViewerClient wired to this
 * viewer. Each loadUrl restarts a 30-second timer on a ViewerHandler bound to this viewer.
 * onTimeout stops any load still under 100 percent progress, shows a toast and calls the
 * listener's onLoadFinish. The viewer's private state is exposed through static methods that take
 * the viewer, and the page counter changes only through increasePageCount.
 */
package com.qihoo.gamecenter.sdk.plugin.web.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.PageLoadListener;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.ToastHelper;
import com.qihoo.gamecenter.sdk.plugin.ViewerHandler;
import com.qihoo.gamecenter.sdk.plugin.WebViewerClient;

/**
 * A WebView in a frame. Page events go through WebViewerClient to the owner's PageLoadListener;
 * a page that has not finished loading after the timeout is stopped.
 */
public class WebViewer extends FrameLayout {

    /**
     * 30000 ms, that is 30 seconds, between loadUrl and the timeout.
     */
    private static final long LOAD_TIMEOUT = 30000L;

    private final Activity activity;

    private final String resourcePackage;

    private final WebView webView;

    private final ViewerHandler handler;

    private PageLoadListener loadListener;

    /**
     * Starts at 0, rises only through increasePageCount, and is never reset here.
     */
    private int pageCount = 0;

    private int maxPageCount = 1;

    public WebViewer(Activity activity, String skinKey) {
        super(activity);
        this.activity = activity;
        this.resourcePackage = skinKey;
        this.handler = new ViewerHandler(this);
        this.webView = new WebView(activity);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewerClient(this));
        addView(this.webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The owner's page listener; WebViewerClient tells it when a page starts and finishes. */
    public void setOnWebViewClient(PageLoadListener listener) {
        this.loadListener = listener;
    }

    public void loadUrl(String url) {
        PluginLog.debug("WebViewer", "loadUrl " + url);
        // Pending message 0 is removed first, so only the newest load's timer remains; two quick
        // loads give a single timeout 30 seconds after the second.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, LOAD_TIMEOUT);
        this.webView.loadUrl(url);
    }

    public static PageLoadListener getLoadListener(WebViewer viewer) {
        return viewer.loadListener;
    }

    public static int getPageCount(WebViewer viewer) {
        return viewer.pageCount;
    }

    public static int getMaxPageCount(WebViewer viewer) {
        return viewer.maxPageCount;
    }

    public static void increasePageCount(WebViewer viewer) {
        viewer.pageCount++;
    }

    public static WebView getWebView(WebViewer viewer) {
        return viewer.webView;
    }

    public static Context getContext(WebViewer viewer) {
        return viewer.activity;
    }

    public static String getResourcePackage(WebViewer viewer) {
        return viewer.resourcePackage;
    }

    /** The load took too long: stop it, tell the user and end the page's loading state. */
    public static void onTimeout(WebViewer viewer) {
        // A null viewer returns without doing anything.
        if (viewer == null) {
            return;
        }
        // getProgress below 100 means the page is still loading, so a page that has already
        // finished ignores a late timer message.
        if (viewer.webView.getProgress() < 100) {
            PluginLog.debug("WebViewer", "load timeout");
            viewer.webView.stopLoading();
            ToastHelper.showToast(viewer.activity, viewer.resourcePackage,
                    StringResolver.getString(ResourceIds.time_out), Toast.LENGTH_SHORT, Gravity.BOTTOM);
            // With no listener set, only the stop and the toast happen.
            if (viewer.loadListener != null) {
                viewer.loadListener.onLoadFinish();
            }
        }
    }
}
