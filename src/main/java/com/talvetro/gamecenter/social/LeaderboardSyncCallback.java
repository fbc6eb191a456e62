/*
 * Handles the reply to the leaderboards request sent by DevSettingsSynchronizer.syncLeaderboards,
 * mirroring the achievements callback with bit 0x100. On success it marks the bit in finishedFlags
 * and syncFlags, saves each entry's name under "L_" plus its identifier, replaces the
 * synchronizer's leaderboards list with the reply, reports the overall result if the achievements
 * request is also done, and persists through LocalStorage. On failure only finishedFlags changes
 * and LEADERBOARD_ERROR is reported.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.bean.LeaderboardEntry;
import com.talvetro.gc.storage.LocalStorage;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.util.LibLog;

import java.util.ArrayList;

final class LeaderboardSyncCallback implements ResponseCallback {
	LeaderboardSyncCallback( DevSettingsSynchronizer synchronizer ) {
		this.synchronizer = synchronizer;
	}


	@Override
	public final void onSuccess( Object responseObject ) {
		DevSettingsSynchronizer devSettingsSynchronizer = synchronizer;
		// 0x100 equals the synchronizer's LEADERBOARD_FLAG (256).
		devSettingsSynchronizer.finishedFlags = devSettingsSynchronizer.finishedFlags | 0x100;
		DevSettingsSynchronizer devSettingsSynchronizer2 = synchronizer;
		devSettingsSynchronizer2.syncFlags = devSettingsSynchronizer2.syncFlags | 0x100;
		ArrayList<LeaderboardEntry> entries = (ArrayList<LeaderboardEntry>)responseObject;
		for ( LeaderboardEntry entry : entries ) {
			String id = entry.identifier;
			String name = entry.name;
			if ( id != null && id.length() > 0 && name != null && name.length() > 0 ) {
				DGCInternal.getInstance().savePrefString( DevSettingsSynchronizer.LEADERBOARD_PREFIX + id, name );
				LibLog.debug( "leaderbord+identifier:" + id, name );
			}
		}
		// The whole reply, including entries skipped above for an empty identifier or name,
		// becomes the list getByIdentifier searches.
		synchronizer.leaderboards = entries;
		// Example: with achievements already synced, syncFlags becomes 0x10 | 0x100 = 272 and
		// onSyncSuccess fires.
		if ( synchronizer.isSyncSucceeded() ) {
			synchronizer.listener.onSyncSuccess();
		} else if ( synchronizer.isSyncFinished() ) {
			synchronizer.listener.onSyncFailure();
		}
		// Leaderboards are saved to LocalStorage only after the listener has been notified.
		LocalStorage.getInstance( DGCInternal.getInstance().getContext() ).saveLeaderboards();
	}


	@Override
	public final void onFail( BaseInfo error ) {
		DevSettingsSynchronizer devSettingsSynchronizer = synchronizer;
		devSettingsSynchronizer.finishedFlags = devSettingsSynchronizer.finishedFlags | 0x100;
		DevSettingsSynchronizer.SyncListener syncListener = synchronizer.listener;
		String message = error.message;
		syncListener.onSyncError( DevSettingsSynchronizer.SyncListener.LEADERBOARD_ERROR );
		if ( synchronizer.isSyncFinished() ) {
			synchronizer.listener.onSyncFailure();
		}
	}


	final DevSettingsSynchronizer synchronizer;
}
