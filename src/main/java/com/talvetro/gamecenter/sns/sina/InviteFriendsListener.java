/*
 * Turns the Weibo SDK's friend-info result for SinaManager.getInviteFriends into SNSPlayer entries
 * for a DGC.OnGetInviteSnsPlayerListener. The mapping matches BilateralFriendsListener: one player
 * per friend Bundle, with a prefixed id, screen name and avatar URL, delivered through onSuccess.
 * Exceptions, dialog errors, cancellation and a plain String completion all end in onFailed. Each
 * path tolerates a null listener.
 */
package com.talvetro.gamecenter.sns.sina;

import android.os.Bundle;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.sns.IdPrefixUtil;
import com.talvetro.lib.util.LibLog;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.telrifen.android.sdk.Wyx;

import java.util.ArrayList;
import java.util.List;

final class InviteFriendsListener implements WeiboAuthListener {
    final SinaManager manager;

    /**
     * Optional target; when it is null, outcomes are logged but reported to no one.
     */
    private final DGC.OnGetInviteSnsPlayerListener listener;

    InviteFriendsListener(SinaManager manager, DGC.OnGetInviteSnsPlayerListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        if (listener !=null) {
            listener.onFailed();
        }
        LibLog.debug("SinaInternal", "getInviteSinaFriends onWeiboException "+e.getMessage());
    }

    @Override
    public final void onError(Exception e) {
        LibLog.debug("SinaInternal", "getInviteSinaFriends onError Exception "+e.getMessage());
        if(null != listener)
            listener.onFailed();
    }

    @Override
    public final void onError(WeiboDialogError e) {
        LibLog.debug("SinaInternal", "getInviteSinaFriends onError WeiboDialogError "+e.getMessage());
        if(null != listener)
            listener.onFailed();
    }

    @Override
    public final void onComplete(String value) {
        // Only the Bundle form carries the friend array, so a String completion is treated as a
        // failure.
        LibLog.debug("SinaInternal", "getInviteSinaFriends onComplete String "+value);
        if (listener !=null) {
            listener.onFailed();
        }
    }

    @Override
    public final void onComplete(Bundle values) {

        LibLog.info("SinaInternal", "getInviteSinaFriends onComplete Bundle " + values);

        final List<SNSPlayer> inviteUserList = new ArrayList<SNSPlayer>();

        // The value under Wyx.GETFRIENDINFOS_INFOS_KEY is read as Bundle[]. An empty array
        // produces an empty list that is still reported as success.
        final Bundle[] friendBundles = (Bundle[]) values.getParcelableArray(Wyx.GETFRIENDINFOS_INFOS_KEY);
        for (Bundle friendBundle : friendBundles) {
            final SNSPlayer inviteUser = new SNSPlayer();
            // The id goes through IdPrefixUtil with LOGIN_TYPE_SINA before it is stored. getString
            // gives null for a missing key, so an absent name or avatar stays null.
            inviteUser.mPlayerId = IdPrefixUtil.applyPrefix(friendBundle.getString("id"), SinaManager.LOGIN_TYPE_SINA);
            inviteUser.mNickName = friendBundle.getString("screen_name");
            inviteUser.mAvatarUrl = friendBundle.getString("profile_image_url");
            inviteUserList.add(inviteUser);
        }
        // Logs the count before the listener is called; for example, three friend bundles log size
        // 3.
        Log.d("SinaInternal", "getInviteSinaFriends size"+ inviteUserList.size());
        if(null != listener)
            listener.onSuccess(inviteUserList);
    }

    @Override
    public final void onCancel() {
        LibLog.debug("SinaInternal", "getSinaBilateralBySinaSdk onCancel ");
        if (listener !=null) {
            listener.onFailed();
        }
    }

    
    
}
