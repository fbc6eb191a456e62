/*
 * Ends the app by killing its own process when run, with no cleanup or callbacks first.
 */
package com.talvetro.gamecenter.social;

import android.os.Process;

final class ProcessKillerRunnable implements Runnable {
    final DGCInternal dgc;

    ProcessKillerRunnable(DGCInternal dgcInternal) {
        super();
        this.dgc = dgcInternal;
    }

    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
