package com.talvetro.gamecenter.social;

import com.talvetro.lib.util.LibLog;

/**
 * Both the failure and success paths log and then look up the two leaderboard actions; errors only
 * log.
 */
final class SyncSettingsCallback extends DevSettingsSynchronizer.SyncListener {
    final DGCInternal owner;

    SyncSettingsCallback(DGCInternal owner) {
        this.owner = owner;
    }

    @Override
    public final void onSyncError(int errCode) {
        LibLog.d("DGCInternal", "Sync settings failed, code: " + errCode);
    }

    /**
     * Despite the name, this path logs completion and does the same lookups as success.
     */
    @Override
    public final void onSyncFailure() {
        LibLog.i("DGCInternal", "Sync settings completed.");
        ActionRegistry.getInstance().getByIdentifier("fetchFriendsLeaderboard");
        ActionRegistry.getInstance().getByIdentifier("fetchGlobalLeaderboard");
    }

    @Override
    public final void onSyncSuccess() {
        LibLog.i("DGCInternal", "Sync settings onSyncSucceeded.");
        ActionRegistry.getInstance().getByIdentifier("fetchFriendsLeaderboard");
        ActionRegistry.getInstance().getByIdentifier("fetchGlobalLeaderboard");
    }
}
