/*
 * Finishes the find-password SMS code request on the main thread. It always dismisses the progress
 * dialog first, then either passes the number and user on to the panel or shows an error.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends the find-password lookup once the SMS code was requested: on success the panel's task
 * listener gets code 4 with the number ("mobile") and the user ("qid") so the reset page can
 * follow; on failure the panel shows the error.
 */
public final class CaptchaCallback {

    private final FindPasswordMobileTask task;

    public CaptchaCallback(FindPasswordMobileTask task) {
        this.task = task;
    }

    void onResult(int errno, String errmsg, String mobile) {
        FindPasswordInputDlg dlg = task.dlg;
        // Dismissed before branching, so the dialog closes on success and on failure alike.
        FindPasswordInputDlg.getProgress(dlg).dismiss();
        if (errno == 0) {
            Map data = new HashMap();
            data.put("mobile", mobile);
            data.put("qid", FindPasswordInputDlg.getQid(dlg));
            FindPasswordInputDlg.getTaskListener(dlg).onFinish(4, data);
        } else {
            String msg = FindPasswordInputDlg.getErrorMessage(errno, errmsg);
            // A null or empty message is replaced with the generic I/O error text, so the user
            // always sees some message.
            FindPasswordInputDlg.showError(dlg, msg != null && msg.length() > 0 ? msg : StringResolver.getString(ResourceIds.io_exception));
        }
    }
}
