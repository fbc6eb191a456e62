/*
 * Receives the authorization response from the QihooSns flow and exchanges it with the game
 * server. For a non-null response, the owner extracts the auth code, which is sent as a GET to
 * "bind360Game" together with the device udid, channel id and app key. BindResponseCallback
 * handles the reply. A null response clears the type-2 account switch and reports onLoginFailed.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.util.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

final class BindTokenCallback implements QihooSns.ResponseListener {
    private final DGC.OnQihooLoginListener listener;
    final QihooSnsManager owner;
    private final Activity activity;

    BindTokenCallback(QihooSnsManager qihooSnsManager, DGC.OnQihooLoginListener qihooLoginListener, Activity activity) {
        this.owner = qihooSnsManager;
        this.listener = qihooLoginListener;
        this.activity = activity;
    }

    @Override
    public final void onFinished(String response) {
        if (response == null) {
            this.owner.clearAccountSwitch(2);
            if (this.listener != null) {
                this.listener.onLoginFailed();
                return;
            }
            return;
        }
        // The code is parsed by the manager, so any format rules for the response live in
        // parseAuthCode.
        String code = this.owner.parseAuthCode(response);
        Map<String, String> params = new HashMap<>();
        String appKey = QihooSns.getInstance(this.activity).getAppKey(this.activity);
        String udid = PermissionUtil.getUdid(this.activity);
        String channeId = this.owner.dgcInternal.getChannelId();
        params.put("code", code);
        params.put("udid", udid);
        params.put("channel_id", channeId);
        params.put("appkey", appKey);
        // The listener and activity are handed on so every later step reports to the same caller.
        HttpClient2.request("GET", "bind360Game", params, 257, -1, new BindResponseCallback(this, this.listener, this.activity));
    }
}
