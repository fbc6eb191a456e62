/*
 * Ends the login chain with the Weibo profile fetched by SinaUserInfoTask. The profile is stored
 * on SinaManager even when it is null. A non-null profile updates the account-switch id and
 * reports success with the change flag and the player. A null profile clears that id and reports
 * failure.
 */
package com.talvetro.gamecenter.sns.sina;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SinaUserInfo;
import com.talvetro.gamecenter.resource.Player;

final class SinaUserInfoCallback implements SinaManager.UserInfoCallback {
    final SinaUserInfoTask parent;
    private final DGC.OnSinaLoginListener listener;
    private final Player player;

    SinaUserInfoCallback(SinaUserInfoTask parent, DGC.OnSinaLoginListener listener, Player player) {
        this.parent = parent;
        this.listener = listener;
        this.player = player;
    }

    @Override
    public final void onUserInfo(SinaUserInfo userInfo) {
        // Five parent steps lead back to SinaLoginListener, whose owner is the manager.
        parent.parent.parent.parent.parent.owner.userInfo = userInfo;
        if(null != userInfo){
        	boolean accountChanged = parent.parent.parent.parent.parent.owner.updateAccountSwitch(SinaManager.LOGIN_TYPE_SINA, userInfo.getId());
	        if(listener != null) {
				listener.onLoginSucceeded(accountChanged, player);
			}
        } else {
            parent.parent.parent.parent.parent.owner.clearAccountSwitch(SinaManager.LOGIN_TYPE_SINA);
            if(listener != null){
                listener.onLoginFailed();
            }
        }
    }
}
