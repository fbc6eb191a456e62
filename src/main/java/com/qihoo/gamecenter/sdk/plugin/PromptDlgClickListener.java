/*
 * Handles both buttons of the prompt dialog. The activity behind the view must implement
 * ActivityInitInterface, and any clicked view other than the OK button answers "false". The
 * activity is finished right after the callback runs.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.promptdlg.PromptDlgView;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

/**
 * The prompt dialog's buttons: OK answers "true", cancel "false"; both close the screen.
 */
public final class PromptDlgClickListener implements View.OnClickListener {

    final PromptDlgView view;

    public PromptDlgClickListener(PromptDlgView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Activity activity = PromptDlgView.activityOf(view);
        ((ActivityInitInterface) activity).execCallback(v == PromptDlgView.okButtonOf(view) ? "true" : "false");
        activity.finish();
    }
}
