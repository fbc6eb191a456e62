/*
 * Maps the Weibo outcome of posting a message onto the game's postMessageCallback: the two
 * onComplete forms report onMessagePost, and every failure form reports onFailed with the message
 * id given at construction. onComplete(Bundle) and onError(Exception) deliver their result through
 * dgc.postToMain; the other callbacks call the game directly on the thread that called them.
 */
package com.talvetro.gamecenter.sns.sina;

import android.os.Bundle;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class SinaPostMessageListener implements WeiboAuthListener {
    final SinaManager owner;
    private final DGC.postMessageCallback callback;
    /**
     * Only handed back with onFailed; the success calls do not carry it.
     */
    private final String messageId;

    SinaPostMessageListener(SinaManager manager, DGC.postMessageCallback callback, String messageId) {
        this.owner = manager;
        this.callback = callback;
        this.messageId = messageId;
    }

    public final void onWeiboException(WeiboException exception) {
        LibLog.debug("SinaInternal", "onWeiboException");
        if (this.callback != null)
            this.callback.onFailed(this.messageId);
    }

    /**
     * Wyx reports a refused post here from its request thread; the game's callback shows a
     * dialog, so it is handed to the UI thread like a completion.
     */
    public final void onError(Exception exception) {
        LibLog.error("SinaInternal", "", exception);
        if (this.callback != null)
            this.owner.dgc.postToMain(new Runnable() {
                public void run() {
                    callback.onFailed(messageId);
                }
            });
    }

    public final void onError(WeiboDialogError dialogError) {
        LibLog.error("SinaInternal", "", dialogError);
        if (this.callback != null)
            this.callback.onFailed(this.messageId);
    }

    /**
     * A string completion also counts as success, but it calls the game directly instead of going
     * through postToMain.
     */
    public final void onComplete(String response) {
        LibLog.debug("SinaInternal", "onComplete:" + response);
        if (this.callback != null)
            this.callback.onMessagePost();
    }

    public final void onComplete(Bundle values) {
        LibLog.debug("SinaInternal", "onComplete:" + values);
        // There is no null check here, because SinaPostMessageTask checks callback itself when it
        // runs.
        this.owner.dgc.postToMain(new SinaPostMessageTask(this, this.callback));
    }

    public final void onCancel() {
        LibLog.debug("SinaInternal", "onCancel");
        if (this.callback != null)
            this.callback.onFailed(this.messageId);
    }
}
