/*
 * Receives the outcome of the feedback POST started by FeedbackSubmitListener. Both paths end the
 * same way: dismiss the shared progress dialog, finish the feedback activity, then show a toast
 * with either a fixed success message or dgc's message for the returned error.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.BaseInfo;

final class FeedbackResultCallback implements ResponseCallback {
    final FeedbackSubmitListener outer;
    private final ProgressDialog progressDialog;
    private final DGCInternal dgc;

    FeedbackResultCallback(FeedbackSubmitListener outer, ProgressDialog progressDialog,
            DGCInternal dgc) {
        this.outer = outer;
        this.progressDialog = progressDialog;
        this.dgc = dgc;
    }

    @Override
    public void onSuccess(Object arg) {
        // Errors from dismissing are swallowed, so the activity still finishes and the toast still
        // shows.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        outer.activity.finish();
        dgc.makeToast("反馈成功，感谢您的反馈");
    }

    @Override
    public void onFail(BaseInfo error) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        outer.activity.finish();
        dgc.makeToast(dgc.getErrorMessage(error));
    }

}
