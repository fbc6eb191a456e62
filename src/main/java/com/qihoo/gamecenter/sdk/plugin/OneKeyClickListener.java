/*
 * Sends clicks on the one-key panel to the matching action: start one-key login, ask the host for
 * the account panel, or close.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

/**
 * Clicks on the one-key panel: one-key login, "log in with another account" and close.
 */
public final class OneKeyClickListener implements View.OnClickListener {

    /** LoginCallback event: the user wants the account/password panel. */
    static final int EVENT_OTHER_ACCOUNT = 9;

    final OneKeyLoginDlg dlg;

    public OneKeyClickListener(OneKeyLoginDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity with the panel's three views; any other view does nothing.
        if (v == OneKeyLoginDlg.getLoginButton(dlg)) {
            OneKeyLoginDlg.doOnekeyLogin(dlg);
        } else if (v == OneKeyLoginDlg.getOtherLoginText(dlg)) {
            OneKeyLoginDlg.getCallback(dlg).onEvent(EVENT_OTHER_ACCOUNT, null);
        } else if (v == OneKeyLoginDlg.getCloseButton(dlg)) {
            // Close answers null to the host and finishes, so login ends with no result.
            Activity activity = OneKeyLoginDlg.getActivity(dlg);
            ((ActivityInitInterface) activity).execCallback(null);
            activity.finish();
        }
    }
}
