/*
 * Handles the confirm button of a redeem dialog. It reads the typed code, shows a wait dialog and
 * posts the code to "promotioncode/update", leaving the outcome to RedeemResultCallback.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.internal.HttpClient2;

import java.util.HashMap;

final class RedeemClickListener implements DialogInterface.OnClickListener {
    final DGCInternal dgc;
    private final EditText codeInput;
    private final Activity activity;
    private final DGC.RedeemListener listener;

    RedeemClickListener(DGCInternal dgcInternal, EditText codeInput, Activity activity, DGC.RedeemListener listener) {
        super();
        this.dgc = dgcInternal;
        this.codeInput = codeInput;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The code is sent exactly as typed, and an empty field still sends a request.
        String code = this.codeInput.getText().toString();
        HashMap params = new HashMap();
        params.put("code", code);
        ProgressDialog progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(DGCInternal.getInstance().getString("MSG_WAIT_FOR_RESPONSE"));
        progressDialog.show();
        // The progress dialog is handed to RedeemResultCallback, which dismisses it on success and
        // on failure.
        HttpClient2.request("POST", "promotioncode/update", params, 0x1101, 0xD4, new RedeemResultCallback(this, progressDialog, this.listener, this.activity));
    }
}
