/*
 * Positive button of the JavaScript confirm box built by ConfirmWebChromeClient: it answers the
 * page's confirm() with true, then closes the box.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
    private final JsResult jsResult;
    final ConfirmWebChromeClient client;
    
    ConfirmDialogClickListener(final ConfirmWebChromeClient client, final JsResult jsResult) {
        this.client = client;
        this.jsResult = jsResult;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The JsResult is resolved before dismissing, so the script waiting on confirm() gets its
        // answer.
        this.jsResult.confirm();
        dialogInterface.dismiss();
    }
}
