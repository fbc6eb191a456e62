/*
 * Replays deferred API calls once a player is logged in: start hands each name in DEFERRED_CALLS,
 * in array order, to the shared ApiCallQueue.
 */
package com.talvetro.gamecenter.social;

/**
 * Work left for after a login made outside the background login (login dialog, web pages, SNS
 * logins): the DGC calls queued while no player was logged in are replayed by name.
 */
public final class PostLoginTasks {
	/**
	 * The names LoginCallback replays after the background login.
	 */
	static final String[] DEFERRED_CALLS = { "getGameProperty", "postMessage", "updateUserInfo" };

	private PostLoginTasks() {
	}


	public static void start() {
		ApiCallQueue queue = ApiCallQueue.getInstance();
		for ( String name : DEFERRED_CALLS ) {
			queue.postMessage( name );
		}
	}
}
