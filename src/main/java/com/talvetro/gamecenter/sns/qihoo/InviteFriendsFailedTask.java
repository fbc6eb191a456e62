/*
 * Reports a failed invite-friends page load by calling onFailed. InviteFriendsPageCallback posts
 * it to the main thread only when the listener is non-null, so run does no null check.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;

final class InviteFriendsFailedTask implements Runnable {
    final InviteFriendsPageCallback page;
    
    private final DGC.OnGetInviteSnsPlayerListener listener;
    
    InviteFriendsFailedTask(InviteFriendsPageCallback page, DGC.OnGetInviteSnsPlayerListener listener) {
        this.page = page;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        listener.onFailed();
    }
}
