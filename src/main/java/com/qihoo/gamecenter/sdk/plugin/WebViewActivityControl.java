/*
 * Builds a web page screen in code on the activity held by WebViewHandler. A 48dp title bar shows
 * the "title" extra and a close button, and a WebView fills the rest and loads the "url" extra
 * after cookies are attached. The views are stored on the handler, so creation, back and destroy
 * all work on the same WebView. Back first walks the page history, then acts like close.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

/**
 * Web page screen: a title bar with a close button over a web view showing the launch extra
 * "url" (with the login cookie attached). Close answers null; long clicks are blocked.
 */
final class WebViewActivityControl extends BaseActivityControl {

    /**
     * The handler holds the activity, the launch intent, the resource loader and the views built
     * here.
     */
    WebViewActivityControl(WebViewHandler handler, ActivityControlInterface target) {
        super(target);
        owner = handler;
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        // The layout is built in code; the title bar goes on top and the WebView below it.
        LinearLayout root = new LinearLayout(owner.activity);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleBar = new RelativeLayout(owner.activity);
        titleBar.setBackgroundColor(Color.parseColor("#FF3B3B3B"));
        owner.titleView = new TextView(owner.activity);
        owner.titleView.setTextColor(Color.WHITE);
        owner.titleView.setTextSize(18);
        // When the "title" extra is missing, getStringExtra returns null and the TextView shows
        // nothing.
        owner.titleView.setText(owner.intent.getStringExtra("title"));
        // -2 is WRAP_CONTENT, so the title takes only the width and height of its text and is
        // centred in the bar.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(owner.titleView, titleParams);
        Button close = new Button(owner.activity);
        // Normal and pressed images, passed with the SDK version, give the close button its two
        // states.
        owner.resourceLoader.setBackground(close, "close_btn_normal.png", "close_btn_press.png", null, owner.insdkVersion);
        close.setOnClickListener(new CloseClickListener(owner));
        // The button is a 32dp square converted to pixels for this screen's density, with an 8dp
        // gap from the right edge.
        int size = DisplayUtils.dpToPx(owner.activity, 32);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.rightMargin = DisplayUtils.dpToPx(owner.activity, 8);
        titleBar.addView(close, closeParams);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // -1 is MATCH_PARENT, so the bar spans the full width at a fixed height of 48dp.
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(owner.activity, 48)));

        owner.webView = new WebView(owner.activity);
        owner.webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this WebView instead of going to an
        // outside browser.
        owner.webView.setWebViewClient(new WebViewClient());
        // Long clicks go to LongClickBlocker, so the default long-press behaviour does not happen.
        owner.webView.setOnLongClickListener(new LongClickBlocker(owner));
        // Height 0 with weight 1 makes the WebView fill all the height the title bar leaves.
        root.addView(owner.webView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        owner.activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));

        String url = owner.intent.getStringExtra("url");
        // With no "url" extra the screen stays blank and nothing is loaded.
        if (url != null) {
            // Cookies are attached before loadUrl so that the first request already carries them.
            WebCookieHelper.attachCookies(owner.activity, url);
            owner.webView.loadUrl(url);
        }
    }

    @Override
    public final void onBackPressedControl() {
        // The null check covers a back press that comes before onCreateControl has built the view.
        if (owner.webView != null && owner.webView.canGoBack()) {
            owner.webView.goBack();
        } else {
            // Ends the screen the same way the close button does; the null view stands in for the
            // clicked button.
            new CloseClickListener(owner).onClick(null);
        }
    }

    @Override
    public final void onPauseControl() {
        super.onPauseControl();
    }

    @Override
    public final void onDestroyControl() {
        // webView is null when onCreateControl never ran, and then there is nothing to destroy.
        super.onDestroyControl();
        if (owner.webView != null) {
            owner.webView.destroy();
        }
    }

    final WebViewHandler owner;
}
