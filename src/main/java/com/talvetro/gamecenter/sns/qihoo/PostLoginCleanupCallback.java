/*
 * Completion of the openIdLogin call started by PlayerInfoCallback. On success it flushes
 * EventReporter, clears the logging-in flag, refreshes the session, and starts background tasks
 * and PostLoginTasks.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.social.PostLoginTasks;
import com.talvetro.gc.data.EventReporter;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.BaseInfo;

final class PostLoginCleanupCallback implements ResponseCallback {
    final PlayerInfoCallback owner;

    PostLoginCleanupCallback(PlayerInfoCallback playerInfoCallback) {
        this.owner = playerInfoCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
        EventReporter.flush();
        this.owner.owner.owner.owner.dgcInternal.setLoggingIn(false);
        this.owner.owner.owner.owner.dgcInternal.refreshSession();
        this.owner.owner.owner.owner.dgcInternal.startBackgroundTasks();
        PostLoginTasks.start();
    }

    @Override
    public final void onFail(BaseInfo demand) {
    }
}
