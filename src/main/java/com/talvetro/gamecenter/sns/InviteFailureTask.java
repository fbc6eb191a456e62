/*
 * Runnable that SnsManager posts when the last login type matches neither network, so the
 * invite-friends listener's onFailed runs when the task runs.
 */
package com.talvetro.gamecenter.sns;

import com.talvetro.gamecenter.DGC;

final class InviteFailureTask implements Runnable {

    final SnsManager Outer;

    private final DGC.OnGetInviteSnsPlayerListener listener;

    InviteFailureTask(SnsManager snsManager, DGC.OnGetInviteSnsPlayerListener callback) {
        Outer = snsManager;
        listener = callback;
    }

    @Override
    public final void run() {
        listener.onFailed();
    }

}
