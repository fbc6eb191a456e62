/*
 * Listener for the settings sync. An error code is only logged, while both the failure and the
 * success callbacks queue the friends and then the global leaderboard fetch. The leaderboards are
 * therefore refreshed after either of those outcomes, but not after onSyncError.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.util.LibLog;

final class SyncSettingsCallback extends DevSettingsSynchronizer.SyncListener {
    final DGCInternal owner;

    SyncSettingsCallback(DGCInternal owner) {
        this.owner = owner;
    }

    @Override
    public final void onSyncError(int errCode) {
        LibLog.debug("DGCInternal", "Sync settings failed, code: " + errCode);
    }

    @Override
    public final void onSyncFailure() {
        LibLog.info("DGCInternal", "Sync settings completed.");
        ApiCallQueue.getInstance().postMessage("fetchFriendsLeaderboard");
        ApiCallQueue.getInstance().postMessage("fetchGlobalLeaderboard");
    }

    @Override
    public final void onSyncSuccess() {
        LibLog.info("DGCInternal", "Sync settings onSyncSucceeded.");
        ApiCallQueue.getInstance().postMessage("fetchFriendsLeaderboard");
        ApiCallQueue.getInstance().postMessage("fetchGlobalLeaderboard");
    }
}
