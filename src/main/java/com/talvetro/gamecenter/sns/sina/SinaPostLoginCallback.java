/*
 * Completes session setup after the open-id login request succeeds: it flushes pending events,
 * marks DGCInternal online, refreshes the session, and starts the background tasks and
 * PostLoginTasks. A failure does nothing, and the login listener is never told about this step.
 */
package com.talvetro.gamecenter.sns.sina;

import com.talvetro.gamecenter.social.PostLoginTasks;
import com.talvetro.gc.data.EventReporter;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class SinaPostLoginCallback implements ResponseCallback {
    final SinaPlayerCallback parent;

    SinaPostLoginCallback(SinaPlayerCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onFail(BaseInfo error) {
    }

    @Override
    public final void onSuccess(Object obj) {
        EventReporter.flush();
        parent.parent.parent.parent.owner.dgc.setOffline(false);
        parent.parent.parent.parent.owner.dgc.refreshSession();
        parent.parent.parent.parent.owner.dgc.startBackgroundTasks();
        PostLoginTasks.start();
    }
}
