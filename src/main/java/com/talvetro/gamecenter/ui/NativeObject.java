/*
 * Bridges JavaScript into native code: each action URI a web page passes to action is logged, then
 * handed to the navigator for dispatch on the UI thread.
 */
package com.talvetro.gamecenter.ui;

import android.webkit.JavascriptInterface;

import com.talvetro.lib.util.LibLog;

public class NativeObject {

    protected WebNav navigator;

    public NativeObject(WebNav wn) {
        navigator = wn;
    }

    @JavascriptInterface
    public void action(String actionUri) {
        LibLog.debug("NativeObjectSimple","actionUri:"+actionUri);
        // JavascriptInterface methods run on a WebView background thread, so the work is posted to
        // the UI thread instead of touching views here.
        navigator.runOnUiThread(new DispatchRunnable(this, actionUri));
    }
}
