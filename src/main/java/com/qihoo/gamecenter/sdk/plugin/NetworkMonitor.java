/*
 * A broadcast receiver that starts a SdkVersionChecker thread when a broadcast arrives while the
 * network is available, unless a check is already marked running.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the minimum-service-version check (SdkVersionChecker) whenever the network comes up,
 * one check at a time.
 */
public final class NetworkMonitor extends BroadcastReceiver {

    /**
     * Set before the checker thread starts, which receives this receiver; while it is true,
     * broadcasts start no new check.
     */
    volatile boolean running;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the application context when there is one, not the receiving one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!running && DisplayUtils.isNetworkAvailable(context)) {
            running = true;
            new Thread(new SdkVersionChecker(this)).start();
        }
    }
}
