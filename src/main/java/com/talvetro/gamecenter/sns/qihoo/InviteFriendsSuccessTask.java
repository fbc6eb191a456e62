/*
 * Runs on the main thread to hand one page of invitable players to the listener. inviters is the
 * whole filtered candidate list and is used only for the logged count, while players is the
 * current page wrapped as SNSPlayer. The poster checks the listener for null first.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;

import java.util.List;

final class InviteFriendsSuccessTask implements Runnable {
    final InviteFriendsPageCallback page;
    
    private final List inviters;
    private final DGC.OnGetInviteSnsPlayerListener listener;
    private final List players;
    
    InviteFriendsSuccessTask(InviteFriendsPageCallback page, List inviters, DGC.OnGetInviteSnsPlayerListener listener, List players) {
        this.page = page;
        this.inviters = inviters;
        this.listener = listener;
        this.players = players;
    }
    
    @Override
    public final void run() {
        LibLog.info("QihooInternal", "getInviteQihooFriends success inviters count = " + inviters.size());
        listener.onSuccess(players);
        return;
    }
}
