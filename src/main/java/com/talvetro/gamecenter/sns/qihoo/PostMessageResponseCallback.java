/*
 * Interprets the reply to the message post made by BindNotifyCallback. An "errno" of "0" reports
 * onMessagePost, while any other errno or an unparsable response reports onFailed with the target
 * id.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;

import org.json.JSONObject;

final class PostMessageResponseCallback implements QihooSns.ResponseListener {
    final BindNotifyCallback owner;
    private final DGC.postMessageCallback listener;
    private final String targetId;

    PostMessageResponseCallback(BindNotifyCallback bindNotifyCallback, DGC.postMessageCallback postmessagecallback, String targetId) {
        this.owner = bindNotifyCallback;
        this.listener = postmessagecallback;
        this.targetId = targetId;
    }

    @Override
    public final void onFinished(String responseString) {
        LibLog.error("QihooInternal", " " + responseString);
        try {
            // A missing errno does not throw here; it simply fails the comparison and reaches the
            // failure report below.
            if ("0".equals(new JSONObject(responseString).optString("errno"))) {
                if (this.listener != null) {
                    this.listener.onMessagePost();
                    return;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both after a parse exception and after a non-"0" errno.
        if (this.listener != null) {
            this.listener.onFailed(this.targetId);
        }
    }
}
