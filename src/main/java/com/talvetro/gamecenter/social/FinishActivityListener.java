/*
 * Dialog button handler that, when the alert config asks for it, finishes the current activity and
 * also the main activity if that is a different one; the clicked button is not checked, so every
 * button behaves the same.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvetro.gamecenter.resource.AlertConfig;

final class FinishActivityListener implements android.content.DialogInterface.OnClickListener {
    final DGCInternal owner;
    private final AlertConfig settings;

    FinishActivityListener(DGCInternal owner, AlertConfig settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (settings.finishActivity) {
            owner.getCurrentActivity().finish();
            Activity activity = owner.getMainActivity();
            if (activity != null && activity != owner.getCurrentActivity()) {
                activity.finish();
            }
        }
    }
}
