/*
 * Runnable that finishes the given InviteListWorker when run, so that step can be posted to a
 * handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

final class ShowResultRunnable implements Runnable {
    final InviteListWorker owner;

    ShowResultRunnable(InviteListWorker worker) {
        owner = worker;
    }

    @Override
    public final void run() {
        owner.finish();
    }
}
