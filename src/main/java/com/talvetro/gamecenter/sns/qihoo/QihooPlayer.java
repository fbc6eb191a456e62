/*
 * Adds the friend and invited flags, plus the last invite time as text in seconds, to SNSPlayer.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.SNSPlayer;

public final class QihooPlayer extends SNSPlayer {
    public boolean isFriend = false;
    public boolean isInvited = false;
    public String lastInvitedTime;
}
