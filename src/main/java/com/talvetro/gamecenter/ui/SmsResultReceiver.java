/*
 * Copies the result code of the SMS-sent broadcast into the wrapper's smsResultCode, which the CM
 * and CT success callbacks later store and report. It then unregisters itself, so only the first
 * broadcast is kept.
 */
package com.talvetro.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetro.lib.util.LibLog;

final class SmsResultReceiver extends BroadcastReceiver {
    final ActiveWrapper activeWrapper;

    SmsResultReceiver(ActiveWrapper activeWrapper) {
        this.activeWrapper = activeWrapper;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.activeWrapper.smsResultCode = getResultCode();
        LibLog.debug("ActiveWrapper", "mSmsReceiver:" + this.activeWrapper.smsResultCode);
        this.activeWrapper.activity.unregisterReceiver(this);
    }
}
