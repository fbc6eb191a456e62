/*
 * Runnable posted by BilateralPlayersCallback when parsing fails; run reports onFailed. That
 * callback only creates one with a non-null listener, so run does not check for null.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;

final class NotifyBilateralFailure implements Runnable {
    final BilateralPlayersCallback owner;
    private final DGC.OnGetBilateralSnsPlayerListener listener;

    NotifyBilateralFailure(BilateralPlayersCallback bilateralPlayersCallback, DGC.OnGetBilateralSnsPlayerListener onGetBilateralSnsPlayerListener) {
        this.owner = bilateralPlayersCallback;
        this.listener = onGetBilateralSnsPlayerListener;
    }

    @Override
    public final void run() {
        this.listener.onFailed();
    }
}
