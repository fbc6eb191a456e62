/*
 * Handles the reply to the achievements request that DevSettingsSynchronizer.syncAchievements
 * sends. On success it sets the achievement bit in both finishedFlags and syncFlags and stores
 * each achievement's title under "A_" plus its identifier; on failure only finishedFlags gets the
 * bit. The listener hears onSyncSuccess or onSyncFailure only once the leaderboard callback has
 * also finished, so whichever of the two replies arrives last reports the overall outcome.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.bean.Achievement;
import com.talvetro.gc.storage.LocalStorage;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.util.LibLog;

import java.util.ArrayList;

final class AchievementSyncCallback implements ResponseCallback {
	AchievementSyncCallback( DevSettingsSynchronizer synchronizer ) {
		this.synchronizer = synchronizer;
	}


	@Override
	public final void onSuccess( Object responseObject ) {
		LibLog.debug( "DevSettingsSynchronizer", "listAchievements suc" );
		DevSettingsSynchronizer devSettingsSynchronizer = synchronizer;
		// 0x10 equals the synchronizer's ACHIEVEMENT_FLAG (16); both flag updates must happen
		// before the isSync checks below so this reply counts toward the totals.
		devSettingsSynchronizer.finishedFlags = devSettingsSynchronizer.finishedFlags | 0x10;
		DevSettingsSynchronizer devSettingsSynchronizer2 = synchronizer;
		devSettingsSynchronizer2.syncFlags = devSettingsSynchronizer2.syncFlags | 0x10;
		ArrayList<Achievement> achievements = (ArrayList<Achievement>)responseObject;
		for ( Achievement achievement : achievements ) {
			String id = achievement.identifier;
			String name = achievement.title;
			// Entries with a null or empty identifier or title are skipped rather than stored.
			if ( id != null && id.length() > 0 && name != null && name.length() > 0 ) {
				DGCInternal.getInstance().savePrefString( DevSettingsSynchronizer.ACHIEVEMENT_PREFIX + id, name );
				LibLog.debug( "listAchievements+achievement:" + id, name );
			}
		}
		// Example: if the leaderboard reply already succeeded, syncFlags is 0x100 | 0x10 = 272,
		// equal to FINISHED_ALL, so success is reported; if it failed, only finishedFlags reaches
		// 272 and failure is reported; if it has not arrived yet, neither fires.
		if ( synchronizer.isSyncSucceeded() ) {
			synchronizer.listener.onSyncSuccess();
		} else if ( synchronizer.isSyncFinished() ) {
			synchronizer.listener.onSyncFailure();
		}
		LocalStorage.getInstance( DGCInternal.getInstance().getContext() ).saveAchievements();
	}


	@Override
	public final void onFail( BaseInfo error ) {
		LibLog.debug( "DevSettingsSynchronizer", "listAchievements fail" );
		DevSettingsSynchronizer devSettingsSynchronizer = synchronizer;
		devSettingsSynchronizer.finishedFlags = devSettingsSynchronizer.finishedFlags | 0x10;
		DevSettingsSynchronizer.SyncListener syncListener = synchronizer.listener;
		String message = error.message;
		// The error code is always ACHIEVEMENT_ERROR whatever the server said; the overall failure
		// follows only when the leaderboard request has also finished.
		syncListener.onSyncError( DevSettingsSynchronizer.SyncListener.ACHIEVEMENT_ERROR );
		if ( synchronizer.isSyncFinished() ) {
			synchronizer.listener.onSyncFailure();
		}
	}


	final DevSettingsSynchronizer synchronizer;
}
