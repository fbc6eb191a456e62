/*
 * Handles the confirm box being cancelled instead of answered, such as by the back key, and
 * answers the page's confirm() with false so the script is not left waiting.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    private final JsResult jsResult;
    final ConfirmWebChromeClient client;
    
    DialogCancelListener(final ConfirmWebChromeClient client, final JsResult jsResult) {
        this.client = client;
        this.jsResult = jsResult;
    }
    
    public final void onCancel(final DialogInterface dialogInterface) {
        this.jsResult.cancel();
        dialogInterface.dismiss();
    }
}
