/*
 * Replaces dgc's sync timer with a new one and schedules it for what is left of the interval; for
 * example, 60 minus 15 elapsed gives 45.
 */
package com.talvetro.gamecenter.social;

final class ScheduleTimerRunnable implements Runnable {
    final DGCInternal dgc;

    ScheduleTimerRunnable(DGCInternal dgcInternal) {
        super();
        this.dgc = dgcInternal;
    }

    @Override
    public final void run() {
        this.dgc.syncTimer = this.dgc.new SyncTimer();
        this.dgc.syncTimer.schedule(this.dgc.syncInterval - this.dgc.syncElapsed);
    }
}
