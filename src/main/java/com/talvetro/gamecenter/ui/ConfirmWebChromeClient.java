/*
 * Chrome client for the login WebView that replaces the page's confirm() box with a native
 * AlertDialog and shows load progress in a text label. Each way out of that box (sure button,
 * cancel button, or cancelling the dialog) hands the same JsResult to a listener that confirms or
 * cancels it.
 */
package com.talvetro.gamecenter.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.DGCInternal;

final class ConfirmWebChromeClient extends WebChromeClient
{
    final LoginDialog dialog;
    private final TextView progressText;
    private final String progressFormat;
    private final DGCInternal sdk;
    
    ConfirmWebChromeClient(final LoginDialog dialog, final TextView progressText, final String progressFormat, final DGCInternal sdk) {
        this.dialog = dialog;
        this.progressText = progressText;
        this.progressFormat = progressFormat;
        this.sdk = sdk;
    }
    
    @Override
    public final boolean onJsConfirm(final WebView webView, final String s, final String s2, final JsResult jsResult) {
        final String title = this.sdk.getString("chat_tips");
        // Returning true tells the WebView that this client handles the prompt itself; the title
        // and button labels come from the SDK's string resources.
        new AlertDialog.Builder(this.dialog.activity).setTitle(title).setMessage(s2).setPositiveButton(this.sdk.getString("chat_btn_sure"), new ConfirmDialogClickListener(this, jsResult)).setNegativeButton(this.sdk.getString("chat_cancel"), new NegativeDialogClickListener(this, jsResult)).setOnCancelListener(new DialogCancelListener(this, jsResult)).show();
        return true;
    }
    
    @Override
    public final void onProgressChanged(final WebView webView, final int n) {
        try {
            // progressFormat gets the percent text as its one argument, e.g. a format of "Loading
            // %s" at n = 40 gives "Loading 40%"; if the format throws, the label falls back to the
            // bare "40%".
            this.progressText.setText(String.format(this.progressFormat, n + "%"));
        }
        catch (Exception ex) {
            if (DebugConfig.DEBUG) {
                ex.printStackTrace();
            }
            this.progressText.setText(n + "%");
        }
        // The progress label is hidden once loading reaches 100.
        if (n >= 100) {
            this.progressText.setVisibility(View.GONE);
        }
        super.onProgressChanged(webView, n);
    }
}
