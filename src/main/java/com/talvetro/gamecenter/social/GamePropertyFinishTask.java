/*
 * Runnable that SetGamePropertiesTask posts for each entry it uploads. When run, it reports that
 * entry's success flag to the delegate captured before the upload, or does nothing if that
 * delegate is null.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGCDelegate;

final class GamePropertyFinishTask implements Runnable {

	final SetGamePropertiesTask owner;
	private final boolean success;
	private final DGCDelegate delegate;

	GamePropertyFinishTask(SetGamePropertiesTask owner, DGCDelegate delegate,
			boolean success) {
		this.owner = owner;
		this.delegate = delegate;
		this.success = success;
	}

	public final void run() {
		if (this.delegate != null)
			this.delegate.onGamePropertySetFinish(this.success);
	}
}
