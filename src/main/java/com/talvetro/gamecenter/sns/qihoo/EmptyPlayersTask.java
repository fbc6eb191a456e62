/*
 * Delivers an empty player list to an invite-friends listener on the main thread. getInviteFriends
 * posts it when the requested page index is zero or below, and a null listener is skipped.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;

import java.util.ArrayList;

final class EmptyPlayersTask implements Runnable {
    final QihooSnsManager manager;
    private final DGC.OnGetInviteSnsPlayerListener playerListener;
    
    EmptyPlayersTask(QihooSnsManager qihooSnsManager, DGC.OnGetInviteSnsPlayerListener listener) {
        this.manager = qihooSnsManager;
        this.playerListener = listener;
    }
    
    @Override
    public final void run() {
        if (playerListener != null) {
            playerListener.onSuccess(new ArrayList());
        }
    }
}
