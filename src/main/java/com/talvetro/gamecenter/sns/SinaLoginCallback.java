/*
 * Handles user info from the Sina fetch started by reLoginSns, and always stores that info in
 * sinaManager first. If a delegate exists, non-null info becomes a logged-in SNSPlayer with an
 * unprefixed id and a changeUser flag from updateAccountSwitch. Null info clears the Sina switch
 * record and reports failure.
 */
package com.talvetro.gamecenter.sns;

import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.SinaUserInfo;
import com.talvetro.gamecenter.sns.sina.SinaManager;

final class SinaLoginCallback implements SinaManager.UserInfoCallback {

    final SnsManager Outer;

    SinaLoginCallback(SnsManager snsManager) {
        Outer = snsManager;
    }

    @Override
    public final void onUserInfo(SinaUserInfo info) {
        Outer.sinaManager.setUserInfo(info);
        if (Outer.delegate != null) {
            if (info != null) {
                SNSPlayer player = new SNSPlayer();
                player.mPlayerId = Outer.applyPrefix(info.getId(), 1);
                player.mNickName = info.getNickName();
                player.mAvatarUrl = info.getAvatar();

                boolean changeUser = Outer.updateAccountSwitch(1, info.getId());
                Outer.delegate.onSnsLoggedIn(1, changeUser, player);

            } else {

                Outer.clearAccountSwitch(1);
                Outer.delegate.onSnsLoginFailed();
            }
        }
    }
}
