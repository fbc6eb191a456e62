/*
 * Handles the reply to a bind-status check made before posting a message to a target. An "errno"
 * of "0" with data.status "1" goes on to post the message through QihooSns, with
 * PostMessageResponseCallback handling the reply. An "errno" of "0" with any other or missing
 * status shows a dialog whose buttons either retry through the owner or cancel. Any other errno,
 * or a parse exception, reports onFailed with the target id.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;

import org.json.JSONObject;

final class BindNotifyCallback implements QihooSns.ResponseListener {
    private final Activity activity;
    final QihooSnsManager owner;
    private final DGC.postMessageCallback listener;
    private final String message;
    private final String targetId;

    BindNotifyCallback(QihooSnsManager qihooSnsManager, Activity activity, String message, String targetId, DGC.postMessageCallback postmessagecallback) {
        this.owner = qihooSnsManager;
        this.activity = activity;
        this.message = message;
        this.targetId = targetId;
        this.listener = postmessagecallback;
    }

    @Override
    public final void onFinished(String responseString) {
        LibLog.error("QihooInternal", " " + responseString);
        try {
            JSONObject demand = new JSONObject(responseString);
            if ("0".equals(demand.optString("errno"))) {
                JSONObject data = demand.optJSONObject("data");
                // A missing "data" object is treated like any status other than "1", so the user
                // sees the retry/cancel dialog rather than a failure callback.
                if (data == null || !"1".equals(data.optString("status"))) {
                    new AlertDialog.Builder(this.activity).setNegativeButton("再试一次", new RetryBindClickListener(this, this.activity, this.targetId, this.listener)).setPositiveButton("取消", new CancelBindClickListener(this, this.listener, this.targetId)).setMessage(this.owner.dgcInternal.getString("360weiboBindNotify")).show();
                } else {
                    // Only this branch sends the message; the listener hears the outcome later
                    // from PostMessageResponseCallback, not here.
                    QihooSns.getInstance(this.activity).postMessage(this.activity, this.message, this.targetId, new PostMessageResponseCallback(this, this.listener, this.targetId));
                }
            } else if (this.listener != null) {
                this.listener.onFailed(this.targetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onFailed(this.targetId);
            }
        }
    }
}
