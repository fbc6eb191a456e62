/*
 * Receives the Weibo SDK's answer to the friend-info request made by
 * SinaManager.getBilateralFriends and converts it for a DGC.OnGetBilateralSnsPlayerListener. Only
 * onComplete with a Bundle reports success, passing a list with one SNSPlayer per friend bundle.
 * Every other callback, including onComplete with a String, reports onFailed. The listener may be
 * null, so each path checks it before calling.
 */
package com.talvetro.gamecenter.sns.sina;

import android.os.Bundle;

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

final class BilateralFriendsListener implements WeiboAuthListener {
    final SinaManager manager;
    /**
     * May be null, in which case every callback only logs.
     */
    private final DGC.OnGetBilateralSnsPlayerListener listener;

    BilateralFriendsListener(SinaManager manager, DGC.OnGetBilateralSnsPlayerListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        if (listener !=null) {
            listener.onFailed();
        }
        LibLog.debug("SinaInternal", "getSinaBilateralBySinaSdk onWeiboException "+e.getMessage());
    }

    @Override
    public final void onError(Exception e) {
        LibLog.debug("SinaInternal", "getSinaBilateralBySinaSdk onError Exception "+e.getMessage());
        if(null != listener)
            listener.onFailed();
    }

    @Override
    public final void onError(WeiboDialogError e) {
        LibLog.debug("SinaInternal", "getSinaBilateralBySinaSdk onError WeiboDialogError "+e.getMessage());
        if(null != listener)
            listener.onFailed();
    }

    @Override
    public final void onComplete(String value) {
        LibLog.debug("SinaInternal", "getSinaBilateralBySinaSdk onComplete String "+value);
        // A String result is not parsed here, so it is reported as a failure, the same as the
        // error paths.
        if (listener !=null) {
            listener.onFailed();
        }
    }

    @Override
    public final void onComplete(Bundle values) {

        LibLog.info("SinaInternal", "getSinaBilateralBySinaSdk onComplete Bundle " + values);

        final List<SNSPlayer> bilateralUserList = new ArrayList<SNSPlayer>();

        // Friends arrive as an array of Bundles under the SDK's infos key. The list keeps their
        // order and has one entry per bundle, so an empty array yields an empty list that is still
        // passed to onSuccess.
        final Bundle[] friendBundles = (Bundle[]) values.getParcelableArray(Wyx.GETFRIENDINFOS_INFOS_KEY);
        for (Bundle friendBundle : friendBundles) {
            final SNSPlayer bilateralUser = new SNSPlayer();
            // mPlayerId is the bundle's id passed through IdPrefixUtil with LOGIN_TYPE_SINA.
            // Nickname and avatar are copied as given, and Bundle.getString returns null for a
            // missing key.
            bilateralUser.mPlayerId = IdPrefixUtil.applyPrefix(friendBundle.getString("id"), SinaManager.LOGIN_TYPE_SINA);
            bilateralUser.mNickName = friendBundle.getString("screen_name");
            bilateralUser.mAvatarUrl = friendBundle.getString("profile_image_url");
            bilateralUserList.add(bilateralUser);
        }
        
        if(null != listener)
            listener.onSuccess(bilateralUserList);
    }

    @Override
    public final void onCancel() {
        LibLog.debug("SinaInternal", "getSinaBilateralBySinaSdk onCancel ");
        if (listener !=null) {
            listener.onFailed();
        }
    }

    
    
}
