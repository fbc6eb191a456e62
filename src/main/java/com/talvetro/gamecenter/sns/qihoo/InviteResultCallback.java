/*
 * Receives the outcome of one SMS invite and moves the invite loop on. A success response adds the
 * player to the shared invitedPlayers list, then QihooInviteCallback2's index is advanced and
 * inviteNext is called for the next target. The context, player and message are kept so
 * LoginRetryCallback can resend the same invite after a re-login.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.Context;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SNSPlayer;

import java.util.List;

final class InviteResultCallback implements QihooSnsManager.ResultCallback
{
    final QihooInviteCallback2 inviter;

    private final List     invitedPlayers;

    final SNSPlayer                      player;

    final Context context;

    final String   message;

    private final DGC.OnInviteSNSPlayerListener  inviteListener;

    InviteResultCallback(QihooInviteCallback2 inviter, List invitedPlayers, SNSPlayer player, Context context, String message,
                         DGC.OnInviteSNSPlayerListener inviteListener)
    {
        this.inviter = inviter;
        this.invitedPlayers = invitedPlayers;
        this.player = player;
        this.context = context;
        this.message = message;
        this.inviteListener = inviteListener;
    }

    @Override
    public final void onResult(String result)
    {
        if (QihooSnsManager.isSuccessResponse(result)) {
            invitedPlayers.add(player);
        }
        
        inviter.index++;
        inviter.inviteNext(context, message, invitedPlayers, inviteListener);
    }
}
