/*
 * Negative button of the JavaScript confirm box built by ConfirmWebChromeClient: it answers the
 * page's confirm() with false, then closes the box.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class NegativeDialogClickListener implements DialogInterface.OnClickListener
{
    private final JsResult jsResult;
    final ConfirmWebChromeClient client;
    
    NegativeDialogClickListener(final ConfirmWebChromeClient client, final JsResult jsResult) {
        this.client = client;
        this.jsResult = jsResult;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Cancelling the JsResult is what returns false to the script; dismissing the box alone
        // would leave the script waiting.
        this.jsResult.cancel();
        dialogInterface.dismiss();
    }
}
