/*
 * Converts the Weibo user-info reply into a SinaUserInfo for SinaManager.UserInfoCallback. Only
 * onComplete(Bundle) builds an object, copying nine string values from the bundle into its
 * setters. Every error, the cancel, and the string form of onComplete pass null instead, so the
 * callback has to treat null as a failed lookup. A null callback only gets logging.
 */
package com.talvetro.gamecenter.sns.sina;

import android.os.Bundle;

import com.talvetro.gamecenter.SinaUserInfo;
import com.talvetro.lib.util.LibLog;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class SinaUserInfoListener implements WeiboAuthListener {
    final SinaManager owner;
    private final SinaManager.UserInfoCallback callback;

    SinaUserInfoListener(SinaManager manager, SinaManager.UserInfoCallback callback) {
        owner = manager;
        this.callback = callback;
    }

    public final void onWeiboException(WeiboException exception) {
        LibLog.debug("SinaInternal", "doGetSinaSdkUserInfo onWeiboException " + exception);
        if (this.callback != null)
            this.callback.onUserInfo(null);
    }

    public final void onError(Exception exception) {
        LibLog.debug("SinaInternal", "doGetSinaSdkUserInfo onError Exception " + exception.getMessage());
        if (this.callback != null)
            this.callback.onUserInfo(null);
    }

    public final void onError(WeiboDialogError dialogError) {
        LibLog.debug("SinaInternal", "doGetSinaSdkUserInfo onError Exception " + dialogError.getMessage());
        if (this.callback != null)
            this.callback.onUserInfo(null);
    }

    /**
     * Logs only when a callback exists, and still answers null because a string reply is not
     * parsed.
     */
    public final void onComplete(String response) {
        if (this.callback != null) {
            LibLog.debug("SinaInternal", "doGetSinaSdkUserInfo onComplete " + response);
            this.callback.onUserInfo(null);
        }
    }

    public final void onComplete(Bundle data) {
        // Calls data.toString() before anything else, so a null bundle is not tolerated.
        LibLog.debug("SinaInternal", "doGetSinaSdkUserInfo rusult =" + data.toString());
        SinaUserInfo userInfo = new SinaUserInfo();
        // Bundle.getString returns null for a missing key or for a value stored as another type,
        // such as an id put as a long, so any of these nine values may be null.
        String id = data.getString("id");
        String name = data.getString("screen_name");
        String location = data.getString("location");
        String url = data.getString("url");
        String profile_image_url = data.getString("profile_image_url");
        String gender = data.getString("gender");
        // The counts stay strings and are never parsed, so a non-numeric count cannot fail here.
        String follower_count = data.getString("followers_count");
        String friends_count = data.getString("friends_count");
        String status_count = data.getString("statuses_count");

        // String.valueOf turns a missing id into the text "null", while the other setters receive
        // null as it is.
        userInfo.setId(String.valueOf(id));
        userInfo.setNickName(name);
        userInfo.setLocation(location);
        userInfo.setUrl(url);
        userInfo.setAvatar(profile_image_url);
        userInfo.setSex(gender);
        userInfo.setFollowersCount(follower_count);
        userInfo.setFriendsCount(friends_count);
        userInfo.setStatusesCount(status_count);
        if (this.callback != null) {
            this.callback.onUserInfo(userInfo);
        }
    }

    public final void onCancel() {
        LibLog.debug("SinaInternal", "doGetSinaSdkUserInfo onCancel ");
        if (this.callback != null)
            this.callback.onUserInfo(null);
    }
}
