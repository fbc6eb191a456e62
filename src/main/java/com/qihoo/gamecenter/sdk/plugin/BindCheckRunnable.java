/*
 * Delayed callback that raises event 6 with number 0 on the bind-state task's controller, which
 * the controller reports as reason "already".
 */
package com.qihoo.gamecenter.sdk.plugin;

final class BindCheckRunnable implements Runnable {
    final CheckBindStateTask task;

    BindCheckRunnable(CheckBindStateTask checkBindStateTask) {
        this.task = checkBindStateTask;
    }

    @Override
    public final void run() {
        this.task.owner.handleEvent(6, 0, null);
    }
}
