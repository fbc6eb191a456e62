/*
 * Handles the SDK's reply to one invite SMS sent by sendInviteSms. errno is read from the JSON
 * reply. The re-login code hands off to autoLogin with a LoginRetryCallback that carries the raw
 * response, and any other answer resets retryCount and goes straight to the result callback.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.Context;

import com.talvetro.lib.util.LibLog;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooInviteCallback implements QihooSns.SdkCallback {
    final QihooSnsManager manager;
    private final Context context;
    private final QihooSnsManager.ResultCallback callback;

    QihooInviteCallback(QihooSnsManager qihooSnsManager, Context context, QihooSnsManager.ResultCallback resultCallback) {
        this.manager = qihooSnsManager;
        this.context = context;
        this.callback = resultCallback;
    }

    @Override
    public final void onFinished(String result) {
        LibLog.info("QihooInternal", "doQihooSdkInviteFriend onFinished data=>" + result);
        
        // errno stays -1 when the reply is not JSON or lacks errno, which takes the direct path
        // below.
        int errno = -1;
        try {
            errno = new JSONObject(result).getInt("errno");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        if (4010202 == errno) {
            manager.autoLogin(context, new LoginRetryCallback(this, callback, result));
            return;
        }
        
        QihooSnsManager.retryCount = 0;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
