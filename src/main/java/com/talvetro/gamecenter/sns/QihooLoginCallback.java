/*
 * Receives the outcome of the Qihoo auto-login started by reLoginSns. When a delegate exists,
 * onRetry builds an SNSPlayer from the Qihoo user info with a "qid"-prefixed id and reports it as
 * logged in with type 2, passing the given changeUser flag through. onSuccess clears the Qihoo
 * account-switch record and reports a login failure.
 */
package com.talvetro.gamecenter.sns;

import com.talvetro.gamecenter.QihooUserInfo;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.sns.qihoo.QihooSnsManager;
import com.talvetro.lib.util.LibLog;

final class QihooLoginCallback implements QihooSnsManager.AuthCallback {

    final SnsManager Outer;

    QihooLoginCallback(SnsManager snsManager) {
        Outer = snsManager;
    }

    @Override
    public final void onRetry(boolean changeUser) {
        if (Outer.delegate != null) {
            QihooUserInfo info = Outer.getQihooUserInfo();
            LibLog.verbose("SnsSdk", " " + info);
            SNSPlayer player = new SNSPlayer();
            player.mPlayerId = Outer.applyPrefix(info.getId(), 2);
            player.mNickName = info.getUserName();
            player.mAvatarUrl = info.getAvatar();
            Outer.delegate.onSnsLoggedIn(2, changeUser, player);
        }
    }

    @Override
    public final void onSuccess() {
        Outer.clearAccountSwitch(2);
        if (Outer.delegate != null) {
            Outer.delegate.onSnsLoginFailed();
        }
    }
}
