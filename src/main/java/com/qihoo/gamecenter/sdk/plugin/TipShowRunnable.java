/*
 * Shows the tip of the phone-registered panel when it runs.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

/**
 * Reveals the phone-registered panel's tip once it has been laid out.
 */
public final class TipShowRunnable implements Runnable {

    final PhoneRegistedDialog dialog;
    final TextView tipView;

    /**
     * Both references are held until run is called.
     */
    public TipShowRunnable(PhoneRegistedDialog dialog, TextView tipView) {
        this.dialog = dialog;
        this.tipView = tipView;
    }

    @Override
    public void run() {
        // It only changes visibility, so it must run on the UI thread, as Android requires for
        // changes to views.
        tipView.setVisibility(View.VISIBLE);
    }
}
