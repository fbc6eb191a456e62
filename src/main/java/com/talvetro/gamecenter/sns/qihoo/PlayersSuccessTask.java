/*
 * Delivers a page served from the cached inviteCandidates to the listener on the main thread.
 * getInviteFriends builds the list before posting, and a null listener is skipped.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;

import java.util.List;

final class PlayersSuccessTask implements Runnable {
    final QihooSnsManager manager;
    private final DGC.OnGetInviteSnsPlayerListener playerListener;
    private final List players;
    
    PlayersSuccessTask(QihooSnsManager qihooSnsManager, DGC.OnGetInviteSnsPlayerListener listener, List list) {
        this.manager = qihooSnsManager;
        this.playerListener = listener;
        this.players = list;
    }
    
    @Override
    public final void run() {
        if (playerListener != null) {
            playerListener.onSuccess(players);
        }
    }
}
