/*
 * Runnable that, when run, calls the delegate's onGamePropertyFetched with null as the value, or
 * does nothing if no delegate was passed.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGCDelegate;

final class GamePropertyFetchedTask implements Runnable {

	final DGCInternal internal;
	private final DGCDelegate delegate;

	GamePropertyFetchedTask(DGCInternal internal, DGCDelegate delegate) {
		this.internal = internal;
		this.delegate = delegate;
	}

	public final void run() {
		if (this.delegate != null)
			this.delegate.onGamePropertyFetched(null);
	}
}
