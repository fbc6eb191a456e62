/*
 * Runnable posted by BilateralPlayersCallback after a successful parse. Its run method logs the
 * list size and hands the list to the listener's onSuccess. The listener is non-null whenever
 * BilateralPlayersCallback creates one.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;

import java.util.List;

final class NotifyBilateralSuccess implements Runnable {
    /**
     * Raw List of the SNSPlayer objects built by BilateralPlayersCallback; it may be empty.
     */
    private final List bilateralFriends;
    final BilateralPlayersCallback owner;
    private final DGC.OnGetBilateralSnsPlayerListener listener;

    NotifyBilateralSuccess(BilateralPlayersCallback bilateralPlayersCallback, List list, DGC.OnGetBilateralSnsPlayerListener onGetBilateralSnsPlayerListener) {
        this.owner = bilateralPlayersCallback;
        this.bilateralFriends = list;
        this.listener = onGetBilateralSnsPlayerListener;
    }

    @Override
    public final void run() {
        LibLog.debug("QihooInternal", "getQihooBilateral success game player count = " + this.bilateralFriends.size());
        this.listener.onSuccess(this.bilateralFriends);
    }
}
