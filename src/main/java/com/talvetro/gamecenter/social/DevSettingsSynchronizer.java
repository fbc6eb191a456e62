/*
 * Fetches the game's leaderboard and achievement lists in two independent requests and tracks
 * their progress in two bit sets. LeaderboardSyncCallback and AchievementSyncCallback set
 * LEADERBOARD_FLAG or ACHIEVEMENT_FLAG in finishedFlags on any reply and also in syncFlags on
 * success, then report through the shared listener once both bits are in finishedFlags. Saved
 * names are read back by prefix from DGCInternal's preferences, and leaderboards holds the last
 * successful leaderboard list. setListener must be called before either sync starts, since both
 * callbacks call the listener directly.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.bean.LeaderboardEntry;
import com.talvetro.lib.internal.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DevSettingsSynchronizer {
	/**
	 * Preference keys are built as prefix plus identifier, for example "L_" + "abc" gives "L_abc".
	 */
	public static final String LEADERBOARD_PREFIX = "L_";
	public static final String ACHIEVEMENT_PREFIX = "A_";

	public static final int LEADERBOARD_MAX_SIZE = 16, ACHIEVEMENT_MAX_SIZE = 256;
	public abstract static class SyncListener {
		public static final int SUCCESS_CODE = 128, LEADERBOARD_ERROR = 129, ACHIEVEMENT_ERROR = 130;
		public abstract void onSyncSuccess();
		public abstract void onSyncFailure();
		public abstract void onSyncError( int errorCode );
	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static DevSettingsSynchronizer getInstance() {
		if ( instance == null ) {
			instance = new DevSettingsSynchronizer();
		}
		return instance;
	}


	private DevSettingsSynchronizer() {
		syncFlags = 0;
		finishedFlags = 0;
		leaderboards = new ArrayList<LeaderboardEntry>();
	}


	public final void setListener( SyncListener l ) {
		listener = l;
	}


	/**
	 * Linear search over leaderboards that returns the first entry whose identifier equals the
	 * argument, or null when none matches or the list is empty; the argument must be non-null
	 * because equals is called on it.
	 */
	public final LeaderboardEntry getByIdentifier( String identifier ) {
		Iterator<LeaderboardEntry> it = leaderboards.iterator();
		LeaderboardEntry entry;
		do {
			if ( !it.hasNext() ) {
				return null;
			}
			entry = it.next();
		} while ( !identifier.equals( entry.identifier ) );
		return entry;
	}


	/**
	 * Sends no request once a leaderboard sync has succeeded; after a failure the bit in syncFlags
	 * stays clear, so calling again sends the request again.
	 */
	public final void syncLeaderboards() {
		boolean synced = ( syncFlags & LEADERBOARD_FLAG ) != 0;
		if ( !synced ) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put( "game_id", DGCInternal.getInstance().getGameInfo().id );
			HttpClient2.request( "GET", "leaderboards", params, 257, 10, new LeaderboardSyncCallback( this ) );
		}
	}


	public final void syncAchievements() {
		boolean synced = ( syncFlags & ACHIEVEMENT_FLAG ) != 0;
		if ( !synced ) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put( "game_id", DGCInternal.getInstance().getGameInfo().id );
			HttpClient2.request( "GET", "achievements", params, 257, 19, new AchievementSyncCallback( this ) );
		}
	}


	public final boolean isLeaderboardsSynced() {
		return ( syncFlags & LEADERBOARD_FLAG ) != 0;
	}


	public final boolean isAchievementsSynced() {
		return ( syncFlags & ACHIEVEMENT_FLAG ) != 0;
	}


	/**
	 * Returns the name a successful sync stored for this identifier, or whatever getPrefString
	 * yields for a key that was never saved.
	 */
	public static String getLeaderboardValue( String identifier ) {
		return DGCInternal.getInstance().getPrefString( LEADERBOARD_PREFIX + identifier );
	}


	public static String getAchievementValue( String identifier ) {
		return DGCInternal.getInstance().getPrefString( ACHIEVEMENT_PREFIX + identifier );
	}


	private void reset() {
		int i = 0;
		syncFlags = i;
		finishedFlags = i;
	}


	/**
	 * True only when both bits are set: 16 | 256 = 272 = FINISHED_ALL.
	 */
	public final boolean isSyncSucceeded() {
		return syncFlags == FINISHED_ALL;
	}


	/**
	 * Uses the same 272 total on finishedFlags, so it becomes true once both replies have arrived,
	 * whether they succeeded or not.
	 */
	public final boolean isSyncFinished() {
		return finishedFlags == FINISHED_ALL;
	}


	SyncListener listener;
	// Bits of requests that have completed, successfully or not
	int finishedFlags;
	/**
	 * Starts empty and is replaced wholesale by LeaderboardSyncCallback on success.
	 */
	List<LeaderboardEntry> leaderboards;
	private static DevSettingsSynchronizer instance;
	private static final String TAG = "DevSettingsSynchronizer";
	private static final int ACHIEVEMENT_FLAG = 16, LEADERBOARD_FLAG = 256, SYNC_ALL = 272;
	private static final int FINISHED_ALL = 272;
	// Bits of requests that have completed successfully
	int syncFlags = 0;
}
